/*
 * Hosts a tab strip over a ViewPager whose four pages are described by listMaps: three price lists
 * and an advertisement page. onCreate resets the stored tab position to 0 and loads the ad title
 * and URL, using defaults when preferences hold none. onCreateView then builds listMaps, which
 * needs the ad title. onViewCreated attaches a SamplePagerAdapter, which reads listMaps and
 * ad_url_hq, and sets the tab icons. It also registers a page listener that stores the selected
 * index, posts it as a string on EventBus and logs an analytics event for the ad tab.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1002price.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class PricelistSlidingF extends BaseFragment {
    /**
     * Read by SamplePagerAdapter when it creates the page at index 3.
     */
    String ad_url_hq = "";  //广告链接
    String ad_title_hq = "";    //广告标题
    ArrayList<Map<String, String>> listMaps;
    private SharedPreferences sharedPreferences;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    SharedPreferences.Editor editor;
    public static String flag = "";

    //屏幕的宽度
    private int getScreenpara() {
        // Width of the default display in pixels.
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initAD() {
        //初始化广告
        sharedPreferences = getActivity().getSharedPreferences("com.fx678.finance.ad", Activity.MODE_MULTI_PROCESS);
        String keyADVERT_MARKET_TAB = sharedPreferences.getString("keyADVERT_MARKET_TAB", "");
        if ("ADVERT_MARKET_TAB".equals(keyADVERT_MARKET_TAB)) {
            ad_url_hq = sharedPreferences.getString("urlADVERT_MARKET_TAB", "");
            ad_title_hq = sharedPreferences.getString("titleADVERT_MARKET_TAB", "");
        }
        //添加默认的广告
        if ("".equals(ad_title_hq) || ad_title_hq == null) {
            ad_title_hq = "推荐";
        }
        // An empty or missing URL falls back to a built-in link.
        if ("".equals(ad_url_hq) || ad_url_hq == null) {
            ad_url_hq = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MID&idx=1&sn=YOUR_SN&scene=1&srcid=YOUR_SRCID&from=singlemessage&isappinstalled=0#wechat_redirect";
        }
    }

    /**
     * Entry order is page order. Each "_name" becomes a tab title through
     * SamplePagerAdapter.getPageTitle, and index 3 is the ad page. ad_title_hq must already be
     * set, which holds because onCreate calls initAD before onCreateView runs.
     */
    public synchronized void initListMaps() {
        listMaps = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("_key", "SGE");
        map1.put("_name", "股票");
        listMaps.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("_key", "WGJS");
        map2.put("_name", "商品");
        listMaps.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("_key", "WH");
        map3.put("_name", "外汇");      //外汇
        listMaps.add(map3);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("_key", "");
        map5.put("_name", ad_title_hq);      //广告
        listMaps.add(map5);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录滑动栏位置
        editor = getActivity().getSharedPreferences("sort_sp_flag", Activity.MODE_MULTI_PROCESS).edit();
        // commit writes synchronously, so the stored position is 0 before any page reads it.
        editor.putInt("sort_position", 0).commit();

        initAD();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initListMaps();
        return inflater.inflate(R.layout.fragment_sliding, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on both views having been assigned in onViewCreated.
        mSlidingTabLayout.destroyDrawingCache();
        mViewPager.destroyDrawingCache();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SamplePagerAdapter(this, this));
        // With four entries the limit is 3, so every page stays alive while the user swipes.
        mViewPager.setOffscreenPageLimit(listMaps.size() - 1);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // An offset of half the screen width centres the first title.
        mSlidingTabLayout.setTitleOffset(getScreenpara() / 2);  //使第一个title居中
        mSlidingTabLayout.setViewPager(mViewPager);
        // One bitmap per tab, in page order. Tabs 1 and 2 share the same resource.
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tip);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ad_grey_white);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ad_grey_white);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.dot);

        //设置各标签选中时的图片
        mSlidingTabLayout.setSelectedDrawable(new Bitmap[]{bitmap1, bitmap2, bitmap3, bitmap4});


        //改变Tab的选中状态
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
            @Override
            public void onPageSelected(int i) {
                //记录滑动栏信息
                editor.putInt("sort_position", i).commit();
                setmSlidi(i);

                // Index 3 is the ad page, so an analytics event is recorded when it is selected.
                if (i == 3) {
                    MobclickAgent.onEvent(getContext(), "ADVERT_MARKET_TAB");
                }
            }
        });

        //设置展示页面的位置
        mSlidingTabLayout.setCurrentItem(0);
    }

    /**
     * Posts the position as a string on the default EventBus, so page 2 is posted as "2".
     */
    @Subscribe
    public void setmSlidi(int position) {
        String positionString = String.valueOf(position);
        EventBus.getDefault().post(positionString);
    }

}
