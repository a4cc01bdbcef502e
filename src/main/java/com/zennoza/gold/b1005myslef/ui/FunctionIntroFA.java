/*
 * Shows a swipeable introduction screen. onCreate sets the layout and status bar color, then
 * builds a FunctionIntroPagerAdapter over the support fragment manager and attaches it to the
 * ViewPager, opening at page 0. The toolbar's home item closes the activity.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;

public class FunctionIntroFA extends BaseActivity {
    private FunctionIntroPagerAdapter adapter;
    private ViewPager viewPager;

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.activity_function_intro_vp);
        adapter = new FunctionIntroPagerAdapter(FunctionIntroFA.this,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_intro);
        //状态栏的颜色
        setNotifyWindowColor(R.color.main_background_color);
        // Must come after setContentView, because setupViewPager looks up the pager in the
        // inflated layout.
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
