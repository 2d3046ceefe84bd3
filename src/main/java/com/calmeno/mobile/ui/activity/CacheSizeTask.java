/*
 * Walks the image loader's disk cache directory recursively off the main thread and adds up file
 * lengths. It stores the total in the activity's cacheSize, then sends an empty message so the
 * activity's handler can show it.
 */
package com.calmeno.mobile.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置页：在后台计算图片磁盘缓存大小，算完通知页面的handler
 */
public class CacheSizeTask implements Runnable {
    private final SettingActivity activity;

    public CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cacheSize = size(ImageLoader.getInstance().getDiskCache().getDirectory());
        // cacheSize is written before the message is sent, so the handler always reads the
        // finished total.
        activity.handler.sendEmptyMessage(0);
    }

    private static long size(File file) {
        // A missing directory or file counts as 0, so an absent cache shows as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
