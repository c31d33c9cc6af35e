/*
 * Thin pass-through that writes error-level messages to the Android log.
 */
package sense.support.v1.Tools;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
