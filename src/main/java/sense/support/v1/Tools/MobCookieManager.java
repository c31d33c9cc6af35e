/*
 * Clears every WebView cookie, using removeAllCookies and flush from API 21 on and
 * CookieSyncManager below that. init must be called first only for the older path, which needs the
 * stored application context.
 */
package sense.support.v1.Tools;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * WebView cookie 管理
 */
public class MobCookieManager {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void removeAllCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            // With a null callback the removal result is not reported; flush then writes the
            // cookie store to disk.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            // API 21 以前 CookieManager 需要 CookieSyncManager
            CookieSyncManager.createInstance(context);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }
}
