/*
 * Lazily created singleton holding the application context; getApplicationContext returns null
 * until init has been called.
 */
package com.brisaza.HZDInHand.manager;

import android.content.Context;

/**
 * 保存应用的 Context, 由 AppApplication.onCreate 初始化
 */
public class AppManager {
    private static AppManager instance;
    private Context applicationContext;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the passed one, so an activity passed in is
        // not retained.
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
