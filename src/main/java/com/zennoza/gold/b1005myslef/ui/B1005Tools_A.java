/*
 * Builds a ListView in code whose rows are TOOL_NAMES and whose taps open the activity class at
 * the same index in TOOLS through ActivityJump. The home arrow finishes the screen, and resume and
 * pause are reported to MobclickAgent.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m141.ui.MainCalendarEventA;
import com.zennoza.gold.m225.ui.HuiLvA;
import com.zennoza.gold.m225.ui.PaiJiaA;
import com.umeng.analytics.MobclickAgent;

/**
 * 工具: the exchange-rate converter, the bank quotes and the economic calendar of the current
 * program.
 */
public class B1005Tools_A extends BaseActivity {
    /**
     * Must keep the same length and order as TOOLS, because a row position indexes both arrays.
     */
    private static final String[] TOOL_NAMES = {"汇率换算", "银行牌价", "财经日历"};
    private static final Class[] TOOLS = {HuiLvA.class, PaiJiaA.class, MainCalendarEventA.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TOOL_NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens HuiLvA, 1 opens PaiJiaA and 2 opens MainCalendarEventA.
                ActivityJump.toA(getContext(), TOOLS[position]);
            }
        });
        setContentView(listView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below for session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
