/*
 * Lets the user choose five chart colors and saves them to ChartPrefs, showing each color as a row
 * with a color circle. onCreate picks the day or night layout and the theme's default for the
 * first color, then initViews reads the stored colors into currentColors and builds one row per
 * label. Tapping a row remembers that row and opens ColorPickerA; onActivityResult stores the
 * returned string in currentColors, saves it at once through saveColor and repaints the circle.
 * Reset and complete both write all five colors; reset also rebuilds the rows, and complete closes
 * the screen.
 */
package com.zennoza.gold.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.m125.colors.ColorCircleView;
import com.zennoza.gold.m125.colors.ColorPickerA;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class ChartColorSettingA extends BaseACA {
    private Context activity;

    private TextView resetButton;
    private Button completeButton;
    private LinearLayout colorLayout;

    /**
     * pendingIndex and pendingColorView name the row whose picker is open, so the result in
     * onActivityResult goes to the right slot and circle; each row tap overwrites both.
     */
    private int pendingIndex = 0;
    private ColorCircleView pendingColorView;

    /**
     * Row captions, in the same slot order as currentColors and defaultColors: slot 0 is saved
     * with setTimeColor, 1 with setBarColor, 2 with setUpColor, 3 with setDownColor and 4 with
     * setCloseColor.
     */
    private String[] labels = new String[]{"\u5206\u65f6", "\u67f1\u5f62\u56fe", "\u9634\u9633\u70db\u4e0a\u6da8",
            "\u9634\u9633\u70db\u4e0b\u8dcc", "\u56fe\u8868\u7ebf"};

    private String[] currentColors;
    /**
     * Entry 0 is replaced in onCreate according to the theme, so its value here is only the
     * starting one.
     */
    private String[] defaultColors = new String[]{"#ff356ead", "#ff93f773", "#ffe32222", "#ff119e11", "#ff93f773"};

    private int colorItemLayoutRes;
    /**
     * themeMode is passed only with the time color, so slot 0 is stored separately for day and
     * night while the other four slots are shared by both themes.
     */
    private String themeMode;

    public static final int COLOR_PICKER_VALUE_RESULT = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In night mode the screen uses its own layouts and a different default for slot 0, so
        // reset restores a different time color than in day mode.
        if (PreferenceUtil.isDarkMode(getContext())) {
            setContentView(R.layout.m125chart_color_setting_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
            colorItemLayoutRes = R.layout.m125index_param_color_night;
            defaultColors[0] = "#fff9c80a";
            themeMode = "night";
        } else {
            setContentView(R.layout.m125chart_color_setting_a);
            setNotifyWindowColor(R.color.top_notify);
            colorItemLayoutRes = R.layout.m125index_param_color;
            defaultColors[0] = "#ff356ead";
            themeMode = "day";
        }
        activity = this;

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initViews must run after setContentView and after themeMode is set, because it finds
        // views in the chosen layout and reads the time color by theme.
        initViews();
    }

    private void initViews() {
        colorLayout = (LinearLayout) findViewById(R.id.ll_param_color);
        resetButton = (TextView) findViewById(R.id.btn_reset);
        completeButton = (Button) findViewById(R.id.btn_complete);

        // Reset writes the defaults to ChartPrefs straight away, without waiting for the complete
        // button.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // copy so later picks don't overwrite the defaults
                currentColors = defaultColors.clone();
                ChartPrefs.setTimeColor(activity, themeMode, currentColors[0]);
                ChartPrefs.setBarColor(activity, currentColors[1]);
                ChartPrefs.setUpColor(activity, currentColors[2]);
                ChartPrefs.setDownColor(activity, currentColors[3]);
                ChartPrefs.setCloseColor(activity, currentColors[4]);
                // The rows are rebuilt because the row circles are not kept in a field;
                // removeAllViews first keeps the list from being doubled.
                colorLayout.removeAllViews();
                for (int i = 0; i < labels.length; i++) {
                    colorLayout.addView(createColorItem(i));
                }
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picked colors have already been saved one at a time in onActivityResult, so this
                // writes the same five values again before closing.
                ChartPrefs.setTimeColor(activity, themeMode, currentColors[0]);
                ChartPrefs.setBarColor(activity, currentColors[1]);
                ChartPrefs.setUpColor(activity, currentColors[2]);
                ChartPrefs.setDownColor(activity, currentColors[3]);
                ChartPrefs.setCloseColor(activity, currentColors[4]);
                finish();
            }
        });

        //create the color item scheme
        currentColors = new String[]{
                ChartPrefs.getTimeColor(activity, themeMode),
                ChartPrefs.getBarColor(activity),
                ChartPrefs.getUpColor(activity),
                ChartPrefs.getDownColor(activity),
                ChartPrefs.getCloseColor(activity)};
        // currentColors must be filled before this loop, because createColorItem reads its color
        // from currentColors[index].
        for (int i = 0; i < labels.length; i++) {
            colorLayout.addView(createColorItem(i));
        }
    }

    // generate the color item
    private View createColorItem(final int index) {
        View v = LayoutInflater.from(activity).inflate(colorItemLayoutRes, null);
        TextView nameView = (TextView) v.findViewById(R.id.index_param_color_name);
        final ColorCircleView colorView = (ColorCircleView) v.findViewById(R.id.index_param_color_value);
        nameView.setText(labels[index]);
        colorView.setRadiusMultiple(2);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // stored color must be in a form it accepts, such as #AARRGGBB.
        colorView.setColorBackground(Color.parseColor(currentColors[index]));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is captured per row, so tapping the third row sets pendingIndex to 2
                // before the picker opens.
                pendingIndex = index;
                pendingColorView = colorView;
                Intent intent = new Intent(activity, ColorPickerA.class);
                intent.putExtra("title_string", labels[index]);
                // The picker gets the current color under "color_picker_value", the same key that
                // is read back from its result.
                intent.putExtra("color_picker_value", currentColors[index]);
                startActivityForResult(intent, COLOR_PICKER_VALUE_RESULT);
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is matched; a result is applied when data is non-null, the color
        // extra is non-empty and a row circle has been recorded.
        switch (requestCode) {
            case COLOR_PICKER_VALUE_RESULT:
                if (data != null) {
                    String colorValue = data.getStringExtra("color_picker_value");
                    if (!TextUtils.isEmpty(colorValue) && pendingColorView != null) {
                        currentColors[pendingIndex] = colorValue;
                        saveColor(pendingIndex);
                        pendingColorView.setColorBackground(Color.parseColor(colorValue));
                    }
                }
                break;
        }
    }

    /**
     * Maps a slot index to its ChartPrefs setter; an index outside 0 to 4 saves nothing.
     */
    private void saveColor(int index) {
        switch (index) {
            case 0:
                ChartPrefs.setTimeColor(activity, themeMode, currentColors[index]);
                break;
            case 1:
                ChartPrefs.setBarColor(activity, currentColors[index]);
                break;
            case 2:
                ChartPrefs.setUpColor(activity, currentColors[index]);
                break;
            case 3:
                ChartPrefs.setDownColor(activity, currentColors[index]);
                break;
            case 4:
                ChartPrefs.setCloseColor(activity, currentColors[index]);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen and reports the item as handled without calling super;
        // any other item goes to super.
        boolean callSuper = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                callSuper = false;
                break;
        }
        return callSuper ? super.onOptionsItemSelected(item) : true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
