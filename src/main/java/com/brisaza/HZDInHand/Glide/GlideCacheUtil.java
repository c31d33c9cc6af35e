/*
 * Lazy singleton that clears Glide's image caches, splitting the work by thread: the memory cache
 * is cleared on the main looper and the disk cache on a new background thread.
 */
package com.brisaza.HZDInHand.Glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 的内存和磁盘缓存
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    /**
     * synchronized so two threads calling at the same moment still share one instance.
     */
    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 内存缓存在主线程清除, 磁盘缓存在后台线程清除
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide expects clearMemory on the main thread and clearDiskCache off it, hence the two
        // paths; both run asynchronously, so this method returns before either has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        new Thread() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }.start();
    }
}
