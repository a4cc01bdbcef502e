/*
 * Lets the user pick a chart colour from a fixed palette, shown as a six-column grid of
 * ColorCircleView dots. onCreate parses the incoming colour, and the adapter gives the matching
 * palette entry a wider, darker ring. A tap returns that entry's string exactly as written in the
 * palette. A missing or unparsable incoming value falls back to transparent, and the picker still
 * opens.
 */
package com.zennoza.gold.m125.colors;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * Picks one chart colour from a palette. Extras: "title_string" (shown as title) and
 * "color_picker_value" (current colour, "#aarrggbb", ringed in the palette). Tapping a colour
 * returns it as "color_picker_value" with RESULT_OK; back returns nothing.
 */
public class ColorPickerA extends BaseACA {

    /**
     * A grid position is an index into this array, and a tap returns the string at that index, so
     * the caller gets the same format back.
     */
    private final String[] palette = {IndicatorConstants.colorRed, IndicatorConstants.colorGreen,
            IndicatorConstants.colorAmber, IndicatorConstants.colorBlue, IndicatorConstants.colorPink,
            "#ff356ead", "#fff9c80a", "#ff93f773", "#ffffffff", "#ffc8cfe5", "#ff9e9e9e", "#ff2d2f3a",
            "#ffff5722", "#ffff9800", "#ffffeb3b", "#ffcddc39", "#ff4caf50", "#ff009688",
            "#ff00bcd4", "#ff2196f3", "#ff3f51b5", "#ff673ab7", "#ff9c27b0", "#ffe91e63"};
    /**
     * Compared as an int with each parsed palette entry, so differences in letter case in the hex
     * strings do not matter.
     */
    private int currentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m125color_picker_a);
        setNotifyWindowColor(PreferenceUtil.isDarkMode(getContext()) ? R.color.top_notify_night : R.color.top_notify);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle(getIntent().getStringExtra("title_string"));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // parseColor throws on a null or malformed value; catching it keeps the screen usable.
        try {
            currentColor = Color.parseColor(getIntent().getStringExtra("color_picker_value"));
        } catch (Exception e) {
            currentColor = Color.TRANSPARENT;
        }

        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setNumColumns(6);
        gridView.setAdapter(new PaletteAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("color_picker_value", palette[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, as does the back
            // key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PaletteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return palette.length;
        }

        @Override
        public Object getItem(int position) {
            return palette[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new ones get the 48dp row height and a
            // radius multiple of 5, which gives a 15dp radius.
            ColorCircleView view = (ColorCircleView) convertView;
            if (view == null) {
                view = new ColorCircleView(ColorPickerA.this);
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setRadiusMultiple(5);
            }
            int color = Color.parseColor(palette[position]);
            view.setColorBackground(color);
            // the current colour is ringed
            view.setCircleBorder(color == currentColor ? 3 : 1);
            // Each cell resets both ring width and ring colour, because a recycled view may still
            // carry the ring of the current colour.
            view.setColorCircle(color == currentColor ? Color.DKGRAY : Color.LTGRAY);
            return view;
        }
    }
}
