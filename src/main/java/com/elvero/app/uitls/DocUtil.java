/*
 * Returns paths for app files: the private internal files directory, or the app's external files
 * directory when external storage is mounted or not removable, otherwise the internal cache
 * directory.
 */
package com.elvero.app.uitls;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @description 关于文件路径的工具类
 */
public class DocUtil {
    /**
     * @return 内部app的存储路径
     */
    public static String getInternalStoreFilesPath(Context context) {
        File mFile = context.getFilesDir();
        return mFile.getAbsolutePath();
    }

    /**
     * @return 外部app的存储路径
     */
    public static String getExternalStoreFilesPath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
}
