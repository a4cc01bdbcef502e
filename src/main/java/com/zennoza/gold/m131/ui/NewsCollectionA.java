/*
 * Shows saved news in three tabs chosen through a RadioGroup. Each tab index picks a
 * NewsCollectionFragment, which is given the index as "position". The listener keeps currentTab in
 * step with the checked button, logs an analytics event for each choice and builds an indicator
 * animation from the previous tab's offset to the new one. Only a change from a different tab
 * replaces the fragment.
 */
package com.zennoza.gold.m131.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.news.fragment.NewsCollectionFragment;
import com.umeng.analytics.MobclickAgent;

public class NewsCollectionA extends BaseACA {

    public static String flag;
    /**
     * Parallel arrays indexed by tab position 0 to 2.
     */
    private String[] tabTitles = {"资讯","行业动态","报刊杂志"};
    private String[] tabTypes = {"1","101","news_column_magzine"};
    private int tabWidth;
    private int initialOffset=0;
    /**
     * The tab index currently shown; the listener reads it to choose the animation's start offset
     * and then overwrites it.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_collection_a);
        initRG();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initRG(){
        RadioGroup rg=(RadioGroup) findViewById(R.id.rg);
        // measureTabs must run before the listener below is created, because the listener's offset
        // fields are computed from tabWidth and initialOffset when it is built.
        measureTabs();
        showFragment(0);

        // The offsets are fixed once the listener exists. Example: on a 1080-pixel screen tabWidth
        // is 360 and initialOffset is 0, so tab one sits at 360 and tab two at 720.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //指定位图鼠标滑动偏移量
            int tabOneOffset = initialOffset * 2 + tabWidth;
            int tabTwoOffset = tabOneOffset * 2;
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Animation animation = null;
                switch (checkedId){
                    case R.id.btn_ht:
                        MobclickAgent.onEvent(getContext(),"COLLECT_HTNEWS");
                        if(currentTab==1){
                            animation=new TranslateAnimation(tabOneOffset,0,0,0);
                        }else if (currentTab==2){
                            animation=new TranslateAnimation(tabTwoOffset,0,0,0);
                        }
                        currentTab=0;
                        break;
                    case R.id.btn_otc:
                        MobclickAgent.onEvent(getContext(),"COLLECT_OTCBETA");
                        if(currentTab==0){
                            animation=new TranslateAnimation(initialOffset,tabOneOffset,0,0);
                        }else if(currentTab==2){
                            animation=new TranslateAnimation(tabTwoOffset,tabOneOffset,0,0);
                        }
                        currentTab=1;
                        break;
                    case R.id.btn_magzine:
                        MobclickAgent.onEvent(getContext(),"COLLECT_PAPER");
                        if(currentTab==0){
                            animation=new TranslateAnimation(initialOffset,tabTwoOffset,0,0);
                        }else if (currentTab==1){
                            animation=new TranslateAnimation(tabOneOffset,tabTwoOffset,0,0);
                        }
                        currentTab=2;
                        break;
                    default:
                        break;
                }
                // No animation means the checked button matches currentTab; in that case the shown
                // fragment is kept.
                if (animation != null) {
                    showFragment(currentTab);
                    animation.setFillAfter(true);// True:
                    // 图片停在动画结束位置
                    animation.setDuration(100);
                }
            }
        });
    }

    private void measureTabs(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division, so any pixels left over from the width are dropped.
        tabWidth = screenW/3;

        // tabWidth equals screenW/3, so the difference is 0 and initialOffset is 0 for any screen
        // width.
        initialOffset = (screenW/3-tabWidth) / 2;// 计算偏移量
        new Matrix().postTranslate(initialOffset, 0);
    }

    private void showFragment(int pos){
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        // Each call creates a new fragment; its "position" argument is the tab index, and replace
        // drops the previous one.
        NewsCollectionFragment fragment  = new NewsCollectionFragment();
        Bundle args = new Bundle();
        args.putInt("position",pos);
        fragment.setArguments(args);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
