/*
 * Hosts a three-page ViewPager whose sliding tab strip shows the titles in tabTitles, with one
 * selected bitmap per page, plus a draggable floating button and a loading indicator. Loading
 * callbacks from LoadDataListener start and stop an even-rate animation on the indicator.
 * onMessage forwards text through NewsHandler instead of handling it inline. onCreate builds the
 * animation and binds the views before it sets up the pager. Back presses go to the parent
 * activity, and pause and resume are reported to Umeng analytics.
 */
package com.zennoza.gold.b1000tab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1001scroll.data.MoveViewWithFinger;
import com.zennoza.gold.b1001scroll.fragment.ScrollItemListener;
import com.zennoza.gold.b1001scroll.fragment.ScrollNewsF;
import com.zennoza.gold.b1002price.view.SlidingTabLayout;
import com.zennoza.gold.m141.fragment.FinanceCalendarF;
import com.umeng.analytics.MobclickAgent;

public class Tab01SrollNewsCalendar extends BaseActivity implements LoadDataListener, ScrollItemListener {
    /**
     * Receives this activity as both constructor arguments; postMessage queues every forwarded
     * message on it.
     */
    private final NewsHandler handler = new NewsHandler(this, this);
    private ImageView moveImage;
    private ImageView loadingImage;
    private Animation loadingAnimation;
    /**
     * Holds the floating button, the loading indicator and the tab button, in that order, once
     * onCreate has run.
     */
    View[] tabViews;
    /**
     * The count of titles sets the pager's offscreen limit, and their order must match the three
     * selected bitmaps given to the indicator.
     */
    String[] tabTitles = {
            "推荐", "滚动", "日历"
    };
    ScrollNewsF newsFragment;
    FinanceCalendarF calendarFragment;
    /**
     * Static, so it outlives the instance; onDestroy clears it only when it still belongs to this
     * activity.
     */
    static Button tabButton;

    // 通过反射读取系统状态栏高度，失败时返回 -1
    private int getStatusBarHeight(Context mContext) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, which is read as an int through its string form and
            // then resolved to pixels.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    private void postMessage(int type, String msg) {
        // Takes a pooled Message, puts the type in what and the text in obj, and queues it so the
        // handler processes it later rather than inside the caller.
        Message message = handler.obtainMessage();
        message.what = type;
        message.obj = msg;
        handler.sendMessage(message);
    }

    private void setupViewPager() {
        final ViewPager pager = ((ViewPager) findViewById(R.id.view_pager));
        SlidingTabLayout indicator = ((SlidingTabLayout) findViewById(R.id.indicator));
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        // With three titles the limit is 2, so every page stays created while another one is
        // shown.
        pager.setOffscreenPageLimit(tabTitles.length - 1);
        // Passes half the screen width, for example 540 on a 1080-pixel-wide display.
        indicator.setTitleOffset(getScreenWidth() / 2);
        indicator.setViewPager(pager);
        // Bitmaps follow the title order: recommend, scroll, calendar.
        indicator.setSelectedDrawable(new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.tab01_selected_recommend),
                BitmapFactory.decodeResource(getResources(), R.drawable.tab01_selected_scroll),
                BitmapFactory.decodeResource(getResources(), R.drawable.tab01_selected_calendar)
        });
        indicator.setOnPageChangeListener(new TabPageChangeListener(this));
        pager.setCurrentItem(0);
    }

    private int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void onMessage(String message) {
        // Every message goes out with type 896; the handler decides what that type does.
        postMessage(896, message);
    }

    @Override
    public void onBackPressed() {
        // Delegates to the hosting parent activity so that back navigation is decided at that
        // level.
        getParent().onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab01_scroll_news_calendar);

        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.testround);
        // The linear interpolator keeps the indicator's animation at an even rate instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // May be -1 when the reflective lookup fails; the touch listener receives that value as
        // is.
        int toolBarMargin = getStatusBarHeight(this);
        moveImage = ((ImageView) findViewById(R.id.float_button));
        moveImage.setOnTouchListener(new MoveViewWithFinger(toolBarMargin, this));
        moveImage.setOnClickListener(new HandleClickListener(this));
        loadingImage = ((ImageView) findViewById(R.id.loading_status));
        loadingImage.setOnClickListener(new LoadingClickListener(this));
        tabButton = ((Button) findViewById(R.id.add_fakefloater));
        tabViews = new View[]{moveImage, loadingImage, tabButton};
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check avoids nulling a button that a newer instance of this activity has
        // already stored in the static field.
        if (tabButton != null && tabButton.getContext() == this) {
            tabButton = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostExecute() {
        // The null guard covers a load callback that arrives before onCreate has bound the view.
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void onPreExecute() {
        if (loadingAnimation != null && loadingImage != null) {
            // Clearing first restarts the animation from its beginning when a load starts while
            // the previous animation is still running.
            loadingImage.clearAnimation();
            loadingImage.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
