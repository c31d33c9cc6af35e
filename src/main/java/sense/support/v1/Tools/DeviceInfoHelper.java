/*
 * Process-wide singleton that appends device_id and device_id_md5 query parameters to a URL. init
 * must run first to store the application context and the two strings; until then attachForPublic
 * returns the URL unchanged. The device id comes from DeviceUtils, and the check value is the
 * lowercase hex MD5 of device id + key1 + key2.
 */
package sense.support.v1.Tools;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 给公开页面的url加上设备参数 device_id 与 device_id_md5
 */
public class DeviceInfoHelper {
    private static DeviceInfoHelper instance;
    private Context context;
    private String key1;
    private String key2;

    public static synchronized DeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new DeviceInfoHelper();
        }
        return instance;
    }

    public void init(Context context, String key1, String key2) {
        // Holding the application context rather than the caller's context keeps the static
        // instance from pinning an Activity.
        this.context = context.getApplicationContext();
        this.key1 = key1;
        this.key2 = key2;
    }

    /**
     * 未init时原样返回url
     */
    public String attachForPublic(String url) {
        if (context == null) {
            return url;
        }
        String deviceId = new DeviceUtils(context).getDeviceCode();
        // The separator follows whether a query already exists: "a" becomes "a?device_id=..." and
        // "a?x=1" becomes "a?x=1&device_id=...". The id is appended without URL encoding.
        return url + (url.contains("?") ? "&" : "?")
                + "device_id=" + deviceId + "&device_id_md5=" + md5(deviceId + key1 + key2);
    }

    private String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as positive, and %032x puts back the
            // leading zeros BigInteger drops, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
