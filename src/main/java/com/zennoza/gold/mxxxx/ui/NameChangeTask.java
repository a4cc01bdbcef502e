/*
 * Decodes a bitmap in the background from a web address or a file path, copies it to the local
 * avatar path, and shows it in MXXXXUserA.avatarImage on the main thread.
 */
package com.zennoza.gold.mxxxx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ImageLoader;
import com.zennoza.gold.mxxxx.data.DeviceUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Caches the avatar at the given address (a web address or a local file) as the local avatar
 * and shows it.
 */
class NameChangeTask extends AsyncTask<String, Void, Bitmap> {
    private final MXXXXUserA activity;

    NameChangeTask(MXXXXUserA activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String address = params[0];
        try {
            Bitmap bitmap;
            // Any address starting with "http", which includes "https", is fetched over the
            // network; everything else is read as a file path.
            if (address.startsWith("http")) {
                InputStream in = new URL(address).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(address);
            }
            String path = DeviceUtils.getAvatarSavePath(activity);
            // Saving is skipped when the source already is the avatar file, so the file is not
            // written onto itself. A failed decode saves nothing.
            if (bitmap != null && !address.equals(path)) {
                ImageLoader.saveBitmap(bitmap, path);
            }
            return bitmap;
        } catch (Exception e) {
            // Network, file and save errors give null, and onPostExecute then leaves the current
            // image in place.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            activity.avatarImage.setImageBitmap(bitmap);
        }
    }
}
