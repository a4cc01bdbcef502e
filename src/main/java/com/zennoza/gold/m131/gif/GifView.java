package com.zennoza.gold.m131.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GifRequestBuilder;

/**
 * Plays an animated GIF resource (loading bars, the "playing" speaker icon). The animation is
 * decoded by Glide; the view is drawn at the size given to setDisplaySize.
 */
public class GifView extends ImageView {

    /**
     * How the GIF is shown while it is being decoded. COVER shows its first frame as a still
     * cover until the animation is ready.
     */
    public enum GifImageType {
        COVER
    }

    private GifImageType imageType;
    private int displayWidth = -1;
    private int displayHeight = -1;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setGifImageType(GifImageType type) {
        this.imageType = type;
    }

    /**
     * Size in pixels the GIF is drawn at; the view measures itself to it.
     */
    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
        requestLayout();
    }

    public void setGifImage(int resId) {
        GifRequestBuilder<Integer> request = Glide.with(getContext()).load(resId).asGif();
        if (imageType == GifImageType.COVER) {
            // A GIF resource loaded as a plain drawable is its first frame.
            request.placeholder(resId);
        }
        request.into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayWidth > 0 && displayHeight > 0) {
            setMeasuredDimension(displayWidth, displayHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
