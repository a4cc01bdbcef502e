// Stand-in for the Sina Weibo SDK 3.x share API (com.sina.weibo.sdk; not served by any registry): a shared image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    /** Keeps the bitmap as JPEG bytes in imageData. */
    public void setImageObject(Bitmap bitmap) {
        imageData = toBytes(bitmap);
    }
}
