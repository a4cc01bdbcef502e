package com.zennoza.gold.a0000.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Avatar images of the account screens: saveBitmap and toUri come from core ImageLoader.
 */
public class ImageLoader extends com.zennoza.gold.core.util.ImageLoader {

    /**
     * The image at a file path (or http URL), or null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        return decodeImage(context, path);
    }

    public static Bitmap load(Context context, String path) {
        return decodeImage(context, path);
    }
}
