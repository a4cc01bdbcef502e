/*
 * Draws the source bitmap onto a new ARGB_8888 bitmap of the same size, taken from Glide's pool
 * when one fits. A clamped bitmap shader paints only inside a rounded rectangle, so the pixels
 * outside the corner curves are never drawn. The radius is fixed when the object is built and is
 * part of the cache id.
 */
package com.zennoza.gold.a0000.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation giving images rounded corners (4 dp).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        // The density comes from the system resources, not from the given context; at density 3
        // the radius is 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * 4;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // The output keeps the source's own size; outWidth and outHeight are not used.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys its cached results by this id, so each radius gets its own entry, e.g. the
        // class name followed by 12.
        return getClass().getName() + Math.round(radius);
    }
}
