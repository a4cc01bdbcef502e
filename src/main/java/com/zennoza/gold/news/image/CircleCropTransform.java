/*
 * A Glide bitmap transformation that crops the image to a centred square and paints it as a
 * circle. outWidth and outHeight are ignored, so the output side is always the source's shorter
 * edge.
 */
package com.zennoza.gold.news.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransform extends BitmapTransformation {

    public CircleCropTransform(Context context) {
        super(context);
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createCircleBitmap(pool, toTransform);
    }

    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // For a 300×200 source, targetWidth is 200, x = 50 and y = 0, which cuts the central
        // 200×200 square.
        int targetWidth = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - targetWidth) / 2;
        int y = (source.getHeight() - targetWidth) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, targetWidth, targetWidth);

        // Reuses a pooled bitmap of the same size when one is available and allocates a new one
        // only otherwise.
        Bitmap result = pool.get(targetWidth, targetWidth, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetWidth, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint mShapePaint = new Paint();
        final BitmapShader shader =
                new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mShapePaint.setShader(shader);
        mShapePaint.setAntiAlias(true);

        // With targetWidth 200, r is 100, so the circle touches all four edges of the square.
        float r = targetWidth / 2f;
        canvas.drawCircle(r, r, r, mShapePaint);

        return result;
    }

    /**
     * The id is Glide's cache key, so every instance of this class shares cached results.
     */
    @Override public String getId() {
        return getClass().getName();
    }
}
