// Stand-in for the site's CMS server that the app talks to (config_site_url http://127.0.0.1:18765/):
// answers default.php?mod=..&a=.. with JSON from its in-memory tables (CmsData, seeded from
// /cmsstub/seed.json), and serves the files the app fetches: the update apk, speech audio (WAV),
// pictures (PNG) and small HTML pages, all made here.
package cmsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class CmsServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final CmsData data;
    private final String siteUrl;

    private CmsServer(int port) throws IOException {
        siteUrl = "http://127.0.0.1:" + port + "/";
        data = new CmsData(seed().replace("http://127.0.0.1:18765/", siteUrl));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cmsstub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1:port with a fresh copy of the seed data and serves. */
    public static CmsServer start(int port) {
        try {
            return new CmsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Changes the client app record the version check answers (its update file URL follows the version). */
    public void setClientApp(int versionCode, int forceUpdate, int appSkin) {
        data.setClientApp(versionCode, forceUpdate, appSkin, siteUrl);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("CMS stand-in serving http://127.0.0.1:" + port + "/");
    }

    private static String seed() throws IOException {
        try (InputStream in = CmsServer.class.getResourceAsStream("/cmsstub/seed.json")) {
            if (in == null) throw new IOException("/cmsstub/seed.json is not on the class path");
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            path = URLDecoder.decode(path, "UTF-8").replaceAll("^/+", "");
            Map<String, String> q = query(uri.getRawQuery());
            String mod = CmsData.strParam(q, "mod");
            if (path.equals("default.php") && (mod.equals("channel") || mod.equals("newspaper_article") || mod.equals("user_promotion"))) {
                send(ex, 200, "text/html; charset=utf-8", sitePage(mod, q).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("default.php")) {
                Object reply = data.api(mod, CmsData.strParam(q, "a"), q);
                if (reply == null) throw new CmsData.NotFound();
                send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("h/") && path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", articlePage(path).getBytes(StandardCharsets.UTF_8));
            } else if ((path.startsWith("upload/") || path.startsWith("images/")) && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("upload/app/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("upload/speech/") && path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", wav());
            } else {
                throw new CmsData.NotFound();
            }
        } catch (CmsData.NotFound e) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- pages ----

    /** h/<channel>/<yyyyMMdd>/<id>.html: the document's page when the id names one, else a page titled with the path. */
    private String articlePage(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
        Map<String, Object> doc = name.matches("\\d+") ? data.doc(Integer.parseInt(name)) : null;
        if (doc == null) return html("页面 " + path, "");
        return html(CmsData.str(doc.get("DocumentNewsTitle")), "<p>" + esc(CmsData.str(doc.get("PublishDate"))) + "</p><p>"
                + esc(CmsData.str(doc.get("DocumentNewsContent"))) + "</p>");
    }

    /** The pages default.php answers with HTML: a channel's list, a newspaper article, the user promotion page. */
    private String sitePage(String mod, Map<String, String> q) {
        if (mod.equals("newspaper_article")) return html("报纸文章 " + CmsData.strParam(q, "newspaper_article_id"), "");
        if (mod.equals("user_promotion")) return html("推广", "<p>推广用户 " + esc(CmsData.strParam(q, "user_id")) + "</p>");
        int channelId = CmsData.intParam(q, "channel_id");
        StringBuilder b = new StringBuilder("<ul>");
        synchronized (data) {
            for (Map<String, Object> d : data.docs) {
                if (CmsData.num(d.get("ChannelId")) != channelId) continue;
                b.append("<li><a href=\"/h/").append(channelId).append("/").append(CmsData.str(d.get("PublishDate")).replaceAll("\\D", "").substring(0, 8))
                        .append("/").append(d.get("DocumentNewsId")).append(".html\">").append(esc(CmsData.str(d.get("DocumentNewsTitle")))).append("</a></li>");
            }
            Map<String, Object> channel = CmsData.find(data.channels, "ChannelId", channelId);
            return html(channel == null ? "栏目 " + channelId : CmsData.str(channel.get("ChannelName")), b.append("</ul>").toString());
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- files ----

    /** The update file: 200 KB of a repeating byte pattern. */
    private static byte[] apk() {
        byte[] b = new byte[200 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i % 251);
        return b;
    }

    /** 0.5 s of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav() {
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    private static final int[] COLOURS = {0x4f81bd, 0xc0504d, 0x9bbb59, 0x8064a2, 0x4bacc6, 0xf79646, 0x2c4d75, 0x77933c};

    /** A 160x90 picture of one solid colour picked from the path, so different pictures look apart. */
    private static byte[] png(int seed) {
        int w = 160, h = 90;
        int rgb = COLOURS[Math.floorMod(seed, COLOURS.length)];
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
