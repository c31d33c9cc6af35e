/*
 * Returns a device code: the ANDROID_ID when the system gives a non-empty one, otherwise a random
 * UUID created on first need and kept in the "device_utils" preferences under "device_uuid", so
 * later calls return the same value.
 */
package sense.support.v1.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备码: ANDROID_ID, 取不到时用一次生成并保存在 "device_utils" 中的UUID
 */
public class DeviceUtils {
    private Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    public String getDeviceCode() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("device_utils", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", "");
        // commit writes synchronously, so a DeviceUtils created right afterwards reads the same
        // UUID instead of generating another.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }
}
