/*
 * The shared instance from getInstance holds only the application context given to init.
 * get(dirName) returns a fresh ACache bound to its own directory, and put, getAsString and clear
 * work on that directory's files. Values go in and out as UTF-8 text, one whole value per file,
 * and a put replaces any earlier value for the same key.
 */
package sense.support.v1.Tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存: 每个名字一个目录, 位于 StorageUtil.getIndividualCacheDirectory(context, "ACache") 下,
 * 每个key一个文件 (文件名为key的md5). 未init时不存也不取.
 */
public class ACache {
    private static ACache instance;
    private Context context;
    private File cacheDir;

    public static synchronized ACache getInstance() {
        if (instance == null) {
            instance = new ACache();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public ACache get(String dirName) {
        // The returned cache has no context of its own, so calling get on it again yields a cache
        // with no directory.
        ACache cache = new ACache();
        if (context != null) {
            cache.cacheDir = new File(StorageUtil.getIndividualCacheDirectory(context, "ACache"), dirName);
            cache.cacheDir.mkdirs();
        }
        return cache;
    }

    public void put(String key, String value) {
        if (cacheDir == null) {
            return;
        }
        // FileOutputStream truncates an existing file, so a second put with the same key replaces
        // the old value.
        try (FileOutputStream out = new FileOutputStream(keyFile(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        if (cacheDir == null || !keyFile(key).exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(keyFile(key))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除本目录下的缓存文件
     */
    public void clear() {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private File keyFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0f would
            // print with only 31 digits. %032x pads it back to 32, which keeps exactly one
            // fixed-length name for each key.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Every Java platform must provide MD5 and UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
