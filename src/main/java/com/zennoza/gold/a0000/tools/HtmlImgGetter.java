package com.zennoza.gold.a0000.tools;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Image source for Html.fromHtml: an img src is a local image file, drawn at its own size.
 */
public class HtmlImgGetter {

    public static Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = Drawable.createFromPath(source);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };
}
