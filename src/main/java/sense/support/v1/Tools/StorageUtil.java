/*
 * Gives a named subdirectory of the app's internal cache directory, creating it, along with any
 * missing parents, when it does not exist yet.
 */
package sense.support.v1.Tools;

import android.content.Context;

import java.io.File;

/**
 * 存储目录
 */
public class StorageUtil {

    /**
     * 应用缓存目录下名为dirName的目录, 不存在时创建
     */
    public static File getIndividualCacheDirectory(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
