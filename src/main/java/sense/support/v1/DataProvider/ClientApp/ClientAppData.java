/*
 * Runs one of two operations on the single url given at construction. StartCheck fetches it
 * without cache through BaseData.request, parses the reply into a ClientApp and sends it with
 * FINISH_GET. GetAppFile streams the url to fileSavePath + fileSaveName on a new thread and
 * reports progress with download status messages. Both setters must be called before GetAppFile.
 * Messages reach the handler only if one was given.
 */
package sense.support.v1.DataProvider.ClientApp;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * Checks the newest client app at the given url, or downloads the app file at the given url to
 * fileSavePath + fileSaveName.
 */
public class ClientAppData extends BaseData {
    private String url;
    private String fileSavePath;
    private String fileSaveName;

    public ClientAppData(String url, Handler handler) {
        super(handler);
        this.url = url;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setFileSaveName(String fileSaveName) {
        this.fileSaveName = fileSaveName;
    }

    public void GetDataFromHttp(ClientAppDataOperateType operateType) {
        switch (operateType) {
            case StartCheck:
                request(url, false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        ClientApp clientApp = new ClientApp();
                        clientApp.ParseJson(new JSONObject(text));
                        return clientApp;
                    }
                });
                break;
            case GetAppFile:
                // The download does not go through request, so no START_GET is posted; its own
                // download status codes are sent instead.
                new Thread() {
                    @Override
                    public void run() {
                        downloadAppFile();
                    }
                }.start();
                break;
        }
    }

    /** START_DOWNLOAD (total bytes), RUNNING_DOWNLOAD (bytes so far, every 64 KB and at the end), FINISH_DOWNLOAD or ERROR_DOWNLOAD. */
    private void downloadAppFile() {
        try {
            HttpURLConnection conn = open(url);
            InputStream in = conn.getInputStream();
            // getContentLength is -1 when the server sends no length, so the receiver cannot
            // always compute a percentage.
            send(HttpClientStatus.START_DOWNLOAD.ordinal(), conn.getContentLength());
            // The path is concatenated directly, so fileSavePath needs a trailing separator, for
            // example "/sdcard/app/" + "a.apk".
            File file = new File(fileSavePath + fileSaveName);
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            int done = 0;
            int reported = 0;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Throttles progress reports: with full 8192-byte reads, one report goes out every
                // 8 reads, at 65536, then 131072 bytes, and so on.
                if (done - reported >= 65536) {
                    send(HttpClientStatus.RUNNING_DOWNLOAD.ordinal(), done);
                    reported = done;
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            // A final report gives the exact total even when the last chunk was under 64 KB.
            send(HttpClientStatus.RUNNING_DOWNLOAD.ordinal(), done);
            send(HttpClientStatus.FINISH_DOWNLOAD.ordinal(), null);
        } catch (IOException e) {
            e.printStackTrace();
            send(HttpClientStatus.ERROR_DOWNLOAD.ordinal(), null);
        }
    }
}
