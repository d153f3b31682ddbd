/*
 * Reads cached strings from one file per key under the app cache's ACache folder. get builds a
 * fresh instance on each call, and getAsString decodes the whole content of a file as UTF-8.
 */
package com.allanor.skuaidi.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * Returns null when the key has no file or the read fails. The key is used directly as a file
     * name inside dir.
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        byte[] buf = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            // Reads until the buffer is full or the stream ends early, and decodes only the n
            // bytes actually read.
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(buf, 0, n, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
