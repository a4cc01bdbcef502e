/*
 * Chart settings screen: the user picks one of three chart types with check boxes, opens the chart
 * color screen, or opens IndexParamSettingA for one of sixteen indicators. onCreate sets a K-line
 * refresh flag in ChartPrefs and calls initViews, which reads the stored chart type and wires the
 * three chart-type rows through bindChartType. onClick finds the tapped view's position in
 * indexTypeIds and passes it as the "index2param_set" extra, which IndexParamSettingA uses as its
 * settingType.
 */
package com.zennoza.gold.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class PriceSettingA extends BaseACA {

    private Context activity;

    private LinearLayout chartTypeLayout0;
    private LinearLayout chartTypeLayout1;
    private LinearLayout chartTypeLayout2;
    /**
     * Both arrays are built while these fields are still null, so their slots start null and are
     * filled by bindChartType; the separate fields themselves stay null.
     */
    private LinearLayout[] chartTypeLayouts = new LinearLayout[]{chartTypeLayout0, chartTypeLayout1, chartTypeLayout2};
    private int chartTypeLayoutIds[] = new int[]{R.id.ll_chart_type0, R.id.ll_chart_type1, R.id.ll_chart_type2};

    private CheckBox chartTypeBox0;
    private CheckBox chartTypeBox1;
    private CheckBox chartTypeBox2;
    private CheckBox[] chartTypeBoxes = new CheckBox[]{chartTypeBox0, chartTypeBox1, chartTypeBox2};
    private int chartTypeBoxIds[] = new int[]{R.id.cb_chart_type0, R.id.cb_chart_type1, R.id.cb_chart_type2};

    /**
     * chartType is the stored type when the screen opens, and selectedChartType tracks whichever
     * box is checked now.
     */
    private int chartType = 1;
    private int selectedChartType;
    private int indexTypeIds[] = new int[]{R.id.index_type_ma, R.id.index_type_boll, R.id.index_type_expma, R.id.index_type_fxbs1,
            R.id.index_type_macd, R.id.index_type_rsi, R.id.index_type_kdj, R.id.index_type_cci, R.id.index_type_psy, R.id.index_type_wr,
            R.id.index_type_dmi, R.id.index_type_roc, R.id.index_type_tris, R.id.index_type_fxbs, R.id.index_type_mtm, R.id.index_type_fxbs2};

    private int selectedIndex = 0;

    private void initViews() {
        chartType = ChartPrefs.getChartType(activity);
        selectedChartType = chartType;
        for (int index = 0; index < chartTypeLayouts.length; index++) {
            bindChartType(index);
        }

        findViewById(R.id.tv_chart_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity2(activity, ChartColorSettingA.class);
            }
        });
    }


    private void bindChartType(final int index) {
        chartTypeLayouts[index] = (LinearLayout) findViewById(chartTypeLayoutIds[index]);
        chartTypeBoxes[index] = (CheckBox) findViewById(chartTypeBoxIds[index]);
        // Only the box that matches the stored type starts checked.
        chartTypeBoxes[index].setChecked(index == chartType);
        chartTypeLayouts[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing; another row is saved at
                // once and takes the check. For example, with 1 selected, tapping row 2 saves 2,
                // unchecks box 1 and checks box 2.
                if (index != selectedChartType) {
                    ChartPrefs.setChartType(activity, index);
                    chartTypeBoxes[selectedChartType].setChecked(false);
                    chartTypeBoxes[index].setChecked(true);
                    selectedChartType = index;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (PreferenceUtil.isDarkMode(getContext())) {
            setContentView(R.layout.m125price_setting_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setContentView(R.layout.m125price_setting_a);
            setNotifyWindowColor(R.color.top_notify);
        }
        activity = this;
        // The refresh flag is set each time this screen is created.
        ChartPrefs.setKLineRefresh(activity, true);
        initViews();
    }

    public void onClick(View v) {
        // If the tapped id matches none of the sixteen, selectedIndex keeps its previous value (0
        // at first), and that indicator's settings open.
        for (int i = 0; i < indexTypeIds.length; i++) {
            if (v.getId() == indexTypeIds[i]) {
                selectedIndex = i;
                break;
            }
        }
        Intent i = new Intent(activity, IndexParamSettingA.class);
        i.putExtra("index2param_set", selectedIndex);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper = true;
        // The home button closes the screen and reports the item as handled; any other item goes
        // to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                callSuper = false;
                break;
        }
        return callSuper ? super.onOptionsItemSelected(item) : true;
    }
}
