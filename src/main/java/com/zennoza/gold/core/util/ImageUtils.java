/*
 * Fetches an image stream over HTTP and saves bitmaps as PNG files in an "image" subfolder of the
 * app's private files directory.
 */
package com.zennoza.gold.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
    public static InputStream openUrlStream(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Only a 200 response returns the open stream, which the caller must close. Any other code
        // disconnects and returns null. Connecting waits up to 5 seconds.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    public static void saveImage(Context context, Bitmap bitmap, String imageName) {
        try {
            File folder = new File(context.getFilesDir().toString() + "/");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File subFolder = new File(folder, "image");
            if (!subFolder.exists()) {
                subFolder.mkdir();
            }
            // An existing file with the same name is overwritten. Any failure, including a null
            // bitmap, is silently dropped.
            File imageFile = new File(subFolder, imageName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception ex) {
        }
    }
}
