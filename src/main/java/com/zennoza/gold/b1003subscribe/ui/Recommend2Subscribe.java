/*
 * Acts as a pass-through screen: each time it resumes, it calls the static
 * TabHost12345A.selectSubscribeTab and finishes itself. The back key is ignored, so the activity
 * leaves only through that finish or the home menu item. Umeng analytics start and end calls
 * bracket the short time it is in the foreground.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;
import com.umeng.analytics.MobclickAgent;

public class Recommend2Subscribe extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_c_1030_recommend_subscribe);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * The back press is consumed without calling super, so back does nothing here.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // This runs on every resume, so the screen closes as soon as it is shown, right after
        // selecting the tab.
        TabHost12345A.selectSubscribeTab();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
