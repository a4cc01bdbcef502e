package com.zennoza.gold.advert.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Binds stored adverts (see AdvertRefresher) to their slots. Keys are full advert keys such as
 * "ADVERT_HOME_LEFT". A slot whose advert is not stored is hidden.
 */
public class AdvertViewBinder {

    private static SharedPreferences adverts(Context context) {
        return context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
    }

    /**
     * An advert is stored when its "key" entry holds its own key.
     */
    static boolean isAdStored(Context context, String key) {
        return key.equals(adverts(context).getString("key" + key, ""));
    }

    /**
     * Shows the advert in the slot: its title in a TextView (or Button), its image in an
     * ImageView. A tap opens the advert's link.
     */
    public static void bindAdView(final Context context, View adView, final String key) {
        if (adView == null) {
            return;
        }
        if (!isAdStored(context, key)) {
            adView.setVisibility(View.GONE);
            return;
        }
        SharedPreferences prefs = adverts(context);
        final String title = prefs.getString("title" + key, "广告位");
        final String url = prefs.getString("url" + key, "");
        if (adView instanceof TextView) {
            ((TextView) adView).setText(title);
        } else if (adView instanceof ImageView) {
            Glide.with(context).load(prefs.getString("image_url" + key, "")).into((ImageView) adView);
        }
        adView.setVisibility(View.VISIBLE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertDisplay.openAdLink(context, key, title, url);
            }
        });
    }

    /**
     * Like bindAdView, for an advert shown until it is first opened: a read advert stays hidden.
     */
    public static void bindAdViewWithFlag(final Context context, final View adView, final String key) {
        if (adView == null) {
            return;
        }
        if (hasReadAd(context, key)) {
            adView.setVisibility(View.GONE);
            return;
        }
        bindAdView(context, adView, key);
        if (adView.getVisibility() == View.VISIBLE) {
            final SharedPreferences prefs = adverts(context);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markAdRead(context, key);
                    adView.setVisibility(View.GONE);
                    AdvertDisplay.openAdLink(context, key, prefs.getString("title" + key, "广告位"), prefs.getString("url" + key, ""));
                }
            });
        }
    }

    public static boolean hasReadAd(Context context, String key) {
        return context.getSharedPreferences("com.fx678.finance.ad_read", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void markAdRead(Context context, String key) {
        context.getSharedPreferences("com.fx678.finance.ad_read", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /**
     * Shows a banner layout whose content and taps the screen handles itself; when an advert is
     * stored under the key, its image fills the banner.
     */
    public static void showAd(Context context, RelativeLayout adLayout, String key) {
        if (adLayout == null) {
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        if (isAdStored(context, key)) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            adLayout.addView(image, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(adverts(context).getString("image_url" + key, "")).into(image);
        }
    }

    /**
     * The image advert under an article of the given column ("ADVERT_<column>_DETAIL"); never
     * under the favourites list (column "NEWS_SHOU_CANG"). The layout stays hidden when there is no
     * advert; a tap opens the advert's link.
     */
    public static void showAdImage(final Context context, RelativeLayout adLayout, final String key, String column) {
        if (adLayout == null || "NEWS_SHOU_CANG".equals(column) || !isAdStored(context, key)) {
            return;
        }
        SharedPreferences prefs = adverts(context);
        final String title = prefs.getString("title" + key, "广告位");
        final String url = prefs.getString("url" + key, "");
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        adLayout.removeAllViews();
        adLayout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(context).load(prefs.getString("image_url" + key, "")).into(image);
        adLayout.setVisibility(View.VISIBLE);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertDisplay.openAdLink(context, key, title, url);
            }
        });
    }
}
