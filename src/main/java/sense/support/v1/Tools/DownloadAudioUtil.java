/*
 * Downloads a URL over HTTP GET into a new temp file and returns the file's absolute path. Any
 * status other than 200 throws IOException before a file is created, and the connection is
 * disconnected on every path through the method.
 */
package sense.support.v1.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载音频到临时目录
 */
public class DownloadAudioUtil {

    /**
     * @return 本地文件的绝对路径
     */
    public static String download(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: HTTP " + conn.getResponseCode() + " " + url);
            }
            String path = u.getPath();
            // The suffix is taken only when the last dot comes after the last slash: "/a/b.mp3"
            // gives ".mp3", while "/a.b/c" gives null, and File.createTempFile then uses ".tmp".
            String suffix = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : null;
            File file = File.createTempFile("audio_", suffix);
            // try-with-resources closes both streams, including when a read or write throws
            // partway.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file.getAbsolutePath();
        } finally {
            conn.disconnect();
        }
    }
}
