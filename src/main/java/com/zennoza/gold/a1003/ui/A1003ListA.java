/*
 * Shows a tool list screen in which each row click opens a web page or another activity through
 * IntentHelper with an event key, and the back header and home action close the screen. Resume and
 * pause are passed to the analytics agent after the base class runs.
 */
package com.zennoza.gold.a1003.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.m225.ui.HuiLvA;

public class A1003ListA extends BaseActivity
{

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// The filter item is consumed with no action, so the base class never sees it.
		case R.id.menu_filter:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_lists);

        // Runs on every creation, so the event is logged again when the activity is recreated.
        IntentHelper.trackEvent(getContext(), "TOOL");

    }
    /**
     * Any view id not matched below is ignored.
     */
    public void onClick(View v) {
    	switch(v.getId())
    	{
    	case R.id.header_back:
    		finish();
    		break;
    	case R.id.list_01:
    		IntentHelper.openWebPage(this, "TOOL_CONSUME", getResources().getString(R.string.consume), "http://tools.example/MobileToolCalculator/index.html");
    		break;
    	case R.id.list_03:
    		IntentHelper.openActivity(this, "TOOL_FOREX", HuiLvA.class);
    		break;
    	}
    }
}
