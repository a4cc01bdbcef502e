package com.zennoza.gold.advert.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.m000.callback.VoidCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an advert image into files/image/<fileName> of the app, where the launch screen and
 * the main drawer look for it. The callback runs on the main thread once the file is saved; a
 * failed download leaves no file and does not call it.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {

    private final Context context;
    private final String imageUrl;
    private final String fileName;
    private final VoidCallback callback;

    public ImageDownloadTask(Context context, String imageUrl, String fileName, VoidCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = new File(context.getFilesDir(), "image");
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream input = connection.getInputStream();
            try {
                OutputStream output = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            // Renamed only when complete, so a reader never sees half an image.
            return part.renameTo(new File(dir, fileName));
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved && callback != null) {
            callback.onDone();
        }
    }
}
