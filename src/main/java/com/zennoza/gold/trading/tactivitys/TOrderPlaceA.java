/*
 * Runs the order-placing screen: a two-page pager holding a market-order fragment and a
 * limit-order fragment, under a title that opens a drop-down list for switching the traded code.
 * onCreate calls initData first, because initViewPager hands the resulting extras Bundle to both
 * fragments as arguments and initPopup needs exCode and the symbol list. That one Bundle object
 * stays shared, so picking a new code in the popup writes it into the Bundle, broadcasts the
 * change and retitles the screen. When a fragment reports a result through showMsg, the text is
 * shown colored, and the screen sends the change-host broadcast and closes three seconds later.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.limitorder.LimitOrderFragment;
import com.zennoza.gold.trading.limitorder.MarketOpenFragment;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.BroadcastHelper;
import com.zennoza.gold.trading.utils.TradeConfigManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TOrderPlaceA extends BaseACA implements MessageListener {

    private PopupWindow popupWindow;
    private View popupView;
    private TextView titleView;
    private RadioGroup popupGroup;

    private Context context;
    /**
     * The currently selected trade code; it is shown in the title and kept equal to the ExCodeT
     * entry in extras.
     */
    private String exCode;
    private String tabType;
    /**
     * Passed as the arguments of both fragments, so later writes to it are visible through either
     * fragment's arguments.
     */
    private Bundle extras;

    /**
     * Its length sets both the fragment array size and the adapter count, and index 0 and 1 line
     * up with fragments[0] and fragments[1].
     */
    private String[] tabTitles = { "立即执行", "委托交易" };
    /**
     * Trade codes from TradeConfigManager, where a code's index is also the id of its radio button
     * in the popup.
     */
    ArrayList<String> symbols;
    private Fragment[] fragments;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private OrderPagerAdapter pagerAdapter;
    private TextView messageView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * actionbar按钮行为
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_placeorder);
        context = this;
        TradeUtil.setResponseTypeOne(context);
        // Order matters: initData fills exCode, symbols and extras, which the pager and popup
        // setup below read.
        initData();
        initViewPager();
        initPopup();
        initPopup();

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the back button sends the same change-host broadcast as system
                // back and the delayed close in showMsg.
                BroadcastHelper.sendChangeHost(context, "marketopenok");
                finish();
            }
        });
    }

    private void initData() {
        extras = getIntent().getExtras();
        tabType = getIntent().getStringExtra("typeTab");
        exCode = getIntent().getStringExtra("ExCodeT");
        symbols = TradeConfigManager.getInstance().getTradeCodes(context);
        // With no code in the intent, the first configured code is used and a fresh Bundle
        // replaces the intent extras, so only ExCodeT is passed on to the fragments.
        if (TextUtils.isEmpty(exCode)) {
            exCode = symbols.get(0);
            extras = new Bundle();
            extras.putString("ExCodeT", exCode);
        }
    }

    @Override
    public void showMsg(String... message) {
        // Locks the title so the code cannot be switched while the result is on screen.
        titleView.setClickable(false);
        String s = message[0]+message[1];
        SpannableString spanText = new SpannableString(s);
        // The span runs from the first buy or sell character to the end of message[0]. For
        // example, a 6-character message[0] with 买 at index 2 colors characters 2 to 5 red, while
        // message[1] keeps the default color. A match at index 0 fails the > 0 test and gets no
        // color.
        if(s.indexOf("买")>0){
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), s.indexOf("买"),
                    message[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(s.indexOf("卖")>0){
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), s.indexOf("卖"),
                    message[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(spanText);
        // The Handler posts to the calling thread's looper. After 3000 ms it broadcasts and closes
        // the screen, so the message stays visible for three seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BroadcastHelper.sendChangeHost(context, "marketopenok");
                ((Activity)context).finish();
            }
        }, 3000);
    }

    private void initPopup() {
        titleView = (TextView) findViewById(R.id.titleTV);
        messageView = (TextView) findViewById(R.id.messageSuccess);

        titleView.setText(exCode);
        if (symbols == null || symbols.size() == 0) {
            titleView.setClickable(false);
        } else {
            titleView.setClickable(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The -1 vertical offset makes the list overlap the title's bottom edge by one
                    // pixel.
                    popupWindow.showAsDropDown(titleView, 0, -1);
                }
            });

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.t_place_order_pop, null);
            popupGroup = (RadioGroup) popupView.findViewById(R.id.popup_rg);
            int popupWidth = DensityUtils.dip2px(context, 120);
            int itemHeight = DensityUtils.dip2px(context, 36);
            ViewGroup.LayoutParams params = popupGroup.getLayoutParams();
            params.width = popupWidth;
            // The list is sized to fit every code without scrolling; for example, 4 codes at 36dp
            // each give 144dp, converted to pixels.
            params.height = symbols.size() * itemHeight;
            popupGroup.setLayoutParams(params);
            popupWindow = new PopupWindow(popupView, popupWidth, params.height);
            popupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                    // 重复
                    String symbol = symbols.get(checkedId);
                    // Re-selecting the current code only dismisses the popup, with no broadcast
                    // and no Bundle write.
                    if (!exCode.equals(symbol)) {
                        exCode = symbol;
                        extras.putString("ExCodeT", exCode);
                        BroadcastHelper.sendChangeCode(context, exCode);
                        titleView.setText(exCode);
                    }
                    popupWindow.dismiss();
                }
            });

            // Finds the current code case-insensitively, falling back to position 0 when it is not
            // in the list.
            int checkPosition = 0;
            for (int i = 0; i < symbols.size(); i++) {
                if (exCode.equalsIgnoreCase(symbols.get(i))) {
                    checkPosition = i;
                    break;
                }
            }
            for (int i = 0; i < symbols.size(); i++) {

                RadioButton radio = (RadioButton) inflater.inflate(R.layout.t_place_order_pop_item, null);

                // Ties the button id to the list index that the checked-change listener above
                // relies on.
                radio.setId(i);
                radio.setText(symbols.get(i));
                radio.setTextSize(16);
                radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
                popupGroup.addView(radio);

                // 设置初始化，默认选中
                if (i == checkPosition) {
                    radio.setChecked(true);
                }

            }
        }

        // 没有可选品种时不创建弹窗
        if (popupWindow == null) {
            return;
        }
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // ARGB colour with alpha 0xb0, a mostly opaque black backdrop behind the list.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.dismiss();
    }

    private void initViewPager() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Only two slots are filled below, so tabTitles must keep exactly two entries.
        fragments = new Fragment[tabTitles.length];
        fragments[0] = new MarketOpenFragment();
        fragments[0].setArguments(extras);
        fragments[1] = new LimitOrderFragment();
        fragments[1].setArguments(extras);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // [-Infinity,-1)
                // [-1,1]
                // (1,+Infinity]
                float v = Math.abs(position);
                // Scale falls from 1.0 at the centre to 0.8 one page away. For example, position 0
                // gives 0.2 + 0.8 = 1.0, position 0.5 gives 0.1 + 0.8 = 0.9, and position ±1 gives
                // 0.8.
                float scale = Math.abs(v - 1) / 5 + 0.8f;
                view.setScaleX(scale);
                view.setScaleY(scale);

            }
        });
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        // An intent extra of "tab2" opens the limit-order page; anything else, including none,
        // opens the market-order page.
        if ("tab2".equals(tabType)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * FragmentStatePagerAdapter 友好内存管理
     *
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from onCreate rather than creating new fragments per
            // call.
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page changed on each notifyDataSetChanged, so the pages
            // are rebuilt instead of kept.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        BroadcastHelper.sendChangeHost(context, "marketopenok");
        super.onBackPressed();
    }
}
