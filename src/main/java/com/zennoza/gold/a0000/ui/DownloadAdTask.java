package com.zennoza.gold.a0000.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zennoza.gold.core.util.ImageLoader;

/**
 * Downloads a new drawer advert image (params[0] is its URL). On success the image is kept in
 * MainA, the advert version is recorded as shown, and message 801 displays it.
 */
class DownloadAdTask extends AsyncTask<String, Void, Bitmap> {
    private final MainA activity;

    DownloadAdTask(MainA activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        return ImageLoader.loadBitmapFromUrl(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        activity.adBitmap = bitmap;
        if (activity.adPrefs != null && activity.adKey != null) {
            activity.adPrefs.edit().putString("key_old_adv" + activity.adKey, activity.adVersion).commit();
        }
        activity.handler.sendEmptyMessage(801);
    }
}
