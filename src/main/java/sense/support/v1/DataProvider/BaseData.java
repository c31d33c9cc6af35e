package sense.support.v1.DataProvider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.Tools.ACache;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;

/**
 * The plumbing every *Data class uses: builds the CMS urls, runs each request on its own thread,
 * keeps replies in the ACache directory named after the subclass when asked to, and posts the
 * results to the handler (a null handler gets nothing).
 */
public abstract class BaseData {
    protected static final int START_GET = HttpClientStatus.START_GET.ordinal();
    protected static final int FINISH_GET = HttpClientStatus.FINISH_GET.ordinal();
    protected static final int ERROR_GET = HttpClientStatus.ERROR_GET.ordinal();

    protected Handler handler;
    protected Site site;
    protected User user;
    protected int PageIndex = 1;
    protected int PageSize = 10;

    /** Turns the reply text into the object FINISH_GET carries; a Bundle goes to msg.getData(). */
    protected interface Parser {
        Object parse(String text) throws Exception;
    }

    /** Builds one model from one JSON object of a list reply. */
    protected interface ModelFactory<T> {
        T create(JSONObject obj);
    }

    /** The reply's result_code as an Integer. */
    protected static final Parser RESULT_CODE = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return new JSONObject(text).getInt("result_code");
        }
    };

    public BaseData(Handler handler) {
        this.handler = handler;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void clearDirCache() {
        ACache.getInstance().get(getClass().getSimpleName()).clear();
    }

    /** The user id to send, 0 when no user is logged in. */
    protected int userId() {
        return user == null ? 0 : user.getUserId();
    }

    protected String userPass() {
        return user == null ? "" : user.getUserPass();
    }

    /** site url + "default.php?mod=..&a=.." + "&key=value" for each pair, values URL-encoded (UTF-8). */
    protected String buildUrl(String module, String action, Object... keyValues) {
        StringBuilder url = new StringBuilder(site.getSiteUrl())
                .append("default.php?mod=").append(module).append("&a=").append(action);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            url.append('&').append(keyValues[i]).append('=')
                    .append(StringUtils.urlEncoder(StringUtils.filterNull(String.valueOf(keyValues[i + 1])), "UTF-8"));
        }
        return url.toString();
    }

    protected static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    /** The reply body (UTF-8); from the cache when useCache and it holds the url, which is then stored. */
    protected String fetch(String url, boolean useCache) throws IOException {
        ACache cache = ACache.getInstance().get(getClass().getSimpleName());
        String text = useCache ? cache.getAsString(url) : null;
        if (text != null) {
            return text;
        }
        HttpURLConnection conn = open(url);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            text = out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
        if (useCache) {
            cache.put(url, text);
        }
        return text;
    }

    /** Posts START_GET, then FINISH_GET with the parsed reply, or ERROR_GET when fetching or parsing fails. */
    protected void request(final String url, final boolean useCache, final Parser parser) {
        send(START_GET, null);
        new Thread() {
            @Override
            public void run() {
                try {
                    send(FINISH_GET, parser.parse(fetch(url, useCache)));
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ERROR_GET, null);
                }
            }
        }.start();
    }

    /** Fills list with one model per element of the JSON array text. */
    protected static <T, L extends ArrayList<T>> L parseList(String text, L list, ModelFactory<T> factory)
            throws JSONException {
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            list.add(factory.create(array.getJSONObject(i)));
        }
        return list;
    }

    protected void send(int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        if (obj instanceof Bundle) {
            msg.setData((Bundle) obj);
        }
        msg.sendToTarget();
    }
}
