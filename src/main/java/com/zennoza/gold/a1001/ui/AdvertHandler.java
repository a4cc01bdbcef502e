package com.zennoza.gold.a1001.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.a0000.tools.DownloadImages;
import com.zennoza.gold.core.util.ImageLoader;

import java.io.File;

/**
 * Messages of the start advert: 950 shows the prefetched image (files/image, else the album
 * cache; without one the advert is left), 951 is one second of the countdown shown on the skip
 * text (the advert leaves on the tick that sees 1), 925 goes on to the tab host.
 */
class AdvertHandler extends Handler {
    private final StartAdvertA activity;

    AdvertHandler(StartAdvertA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 950:
                Bitmap bitmap = ImageLoader.decodeImage(activity,
                        new File(activity.getFilesDir(), "image/" + activity.imageName).getPath());
                if (bitmap == null) {
                    bitmap = DownloadImages.getImageFromNative(activity.imageName);
                }
                if (bitmap != null) {
                    activity.adBitmap = bitmap;
                    activity.adImage.setImageBitmap(bitmap);
                } else {
                    sendEmptyMessage(925);
                }
                break;
            case 951:
                if (activity.duration > 1) {
                    activity.duration--;
                    activity.skipText.setText(String.valueOf(activity.duration));
                    sendEmptyMessageDelayed(951, 1000);
                } else {
                    sendEmptyMessage(925);
                }
                break;
            case 925:
                activity.skipToMain();
                break;
            default:
                break;
        }
    }
}
