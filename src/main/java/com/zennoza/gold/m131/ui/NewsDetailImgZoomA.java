/*
 * Builds the list of picture URLs from the intent, finds the page of the tapped picture, and shows
 * the pictures in a ViewPager whose adapter reads that same list. The index label is refreshed
 * both at start-up and on each page change. If the tapped picture cannot be matched, or the mode
 * is not the article mode, it is put first in the list so it is always shown.
 */
package com.zennoza.gold.m131.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m121.view.ZoomImageView;
import com.zennoza.gold.m131.data.Const131;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen, pinch-zoomable picture viewer (Navigator.openImageZoom). come4 "image_zoom_detail"
 * pages through all pictures of an article (image_zoom_url_array, a JSON array of URLs), starting
 * at the tapped one; "image_zoom_live" shows the single picture of a live item with its text.
 */
public class NewsDetailImgZoomA extends BaseACA {

    /**
     * The single source for the pager and the index label; it is filled only in onCreate, before
     * the adapter is set, so getCount never sees it change.
     */
    private final List<String> urls = new ArrayList<String>();
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_img_zoom_a);

        String come4 = getIntent().getStringExtra(Const131.INTENT_NEWS_COME4);
        String url = getIntent().getStringExtra(Const131.IMAGE_ZOOM_URL);
        String title = getIntent().getStringExtra(Const131.IMAGE_ZOOM_TITLE);

        // -1 means "not found yet"; it stays -1 outside the article mode, which sends the single
        // picture down the insert branch below.
        int current = -1;
        if (Const131.IMAGE_ZOOM_DETAIL.equals(come4)) {
            readUrls(getIntent().getStringExtra(Const131.IMAGE_ZOOM_URL_ARRAY));
            current = indexOf(url);
        }
        // For example, a list of three URLs where none matches gives four pages, with the tapped
        // URL at index 0.
        if (current < 0) {
            // The tapped picture is not in the article list (or there is no list).
            urls.add(0, url);
            current = 0;
        }

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        indexText = (TextView) findViewById(R.id.tv_index);
        findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected may not fire for the starting page (for example page 0), so the label is
        // set by hand right after.
        viewPager.setCurrentItem(current);
        showIndex(current);
    }

    /**
     * Empty or null input leaves the list untouched; empty array entries are skipped; a parse
     * failure keeps whatever was added before it and is only logged.
     */
    private void readUrls(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (!TextUtils.isEmpty(array.optString(i))) {
                    urls.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tapped URL may differ from the list only in its scheme (http/https).
     */
    private int indexOf(String url) {
        if (url == null) {
            return -1;
        }
        String path = url.substring(url.indexOf("//") + 1);
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).endsWith(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows a one-based label, e.g. position 2 of 5 gives "3/5"; the label is hidden when there is
     * only one picture.
     */
    private void showIndex(int position) {
        indexText.setText((position + 1) + "/" + urls.size());
        indexText.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view per page, returned as the page key; isViewFromObject compares by
            // identity and destroyItem removes that same view, so no views are reused.
            ZoomImageView imageView = new ZoomImageView(NewsDetailImgZoomA.this, null);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // No placeholder: the zoom view fits itself to the first drawable it gets.
            Glide.with(NewsDetailImgZoomA.this).load(urls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
