package com.zennoza.gold.a1002.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennoza.gold.a0000.tools.ScreenShot;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;
import com.zennoza.gold.b1002price.data.B1002Const;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start-up work of the tab host, off the main thread (when external storage is there): the image
 * album folder is made, and the app icon is saved as the share image (hjhj_share_logo.jpg) that A1002Share sends when it is missing.
 */
public class AppInitializer {

    public static void initialize(TabHost12345A activity) {
        final Context context = activity.getApplicationContext();
        final String sdPath = ScreenShot.getSDCardPath(context);
        if ("".equals(sdPath)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new File(B1002Const.ALBUM_PATH, "cache").mkdirs();
                File logo = new File(sdPath + "/hjhj_share_logo.jpg");
                if (logo.exists()) {
                    return;
                }
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
                if (icon == null) {
                    return;
                }
                try {
                    FileOutputStream out = new FileOutputStream(logo);
                    icon.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    // no share image: A1002Share reports it when sharing
                }
            }
        }).start();
    }
}
