/*
 * Builds its layout in code: an image filling the space above a cancel and confirm button pair.
 * The picture is decoded once in onCreate into the picture field. The confirm button crops it,
 * scales it and writes it to the cache directory. A failure at load or save ends the screen with
 * RESULT_CANCELED.
 */
package com.zennoza.gold.b1005myslef.cutpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Clips the picture given as the intent's data to the centred square (at most 480 px) and returns
 * the saved PNG's path as the "bitmap" extra (RESULT_OK); cancel returns RESULT_CANCELED.
 */
public class ClipPictureActivity extends Activity {
    private static final int MAX_SIZE = 480;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button ok = new Button(this);
        ok.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        // A missing or undecodable picture ends the screen at once, before any listener is set.
        picture = loadPicture();
        if (picture == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(picture);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed save cancels the result, so the caller only ever gets a path that was
                // written.
                String path = savePicture(clip(picture));
                if (path == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("bitmap", path));
                }
                finish();
            }
        });
    }

    /**
     * Reads the whole picture through the content resolver; any exception, or decodeStream
     * returning null, gives null.
     */
    private Bitmap loadPicture() {
        if (getIntent().getData() == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the largest centred square, then shrinks it to MAX_SIZE if it is bigger. For example,
     * 1200×800 gives side 800 at x offset 200 and y offset 0, then a 480×480 scale; a 300×400
     * picture gives a 300 square at y offset 50, left at that size.
     */
    private static Bitmap clip(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
    }

    private String savePicture(Bitmap bitmap) {
        // The time in milliseconds gives each clip a new file name.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
