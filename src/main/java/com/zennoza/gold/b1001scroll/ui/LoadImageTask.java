package com.zennoza.gold.b1001scroll.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the viewer's image (cache or download) off the main thread; a very large image (over 4096
 * px on a side) is halved before it is shown.
 */
class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final ShowWebImgA activity;

    LoadImageTask(ShowWebImgA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.infoText.setVisibility(View.GONE);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return activity.loadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.progressBar.setVisibility(View.GONE);
        if (activity.isFinishing()) {
            return;
        }
        if (bitmap == null) {
            activity.infoText.setVisibility(View.VISIBLE);
            activity.infoText.setText("图片加载失败");
            return;
        }
        if (bitmap.getWidth() > 4096 || bitmap.getHeight() > 4096) {
            activity.scaleBitmap(bitmap);
        } else {
            activity.bitmap = bitmap;
        }
        activity.setupImageView();
    }
}
