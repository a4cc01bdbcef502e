package com.zennoza.gold.b1008union.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1008union.data.DailyNews;
import com.zennoza.gold.b1008union.data.UnionData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of one daily issue, passed in as UnionData, in a horizontal list.
 */
public class CjlmDailyListA extends BaseActivity{
    private RecyclerView recyclerView;

    /**
     * Overwritten in onCreate with the id from the Intent before any request is sent.
     */
    private String categoryId = "36";
    /**
     * page stays 1 and is sent as-is, with pageSize 20.
     */
    int page = 1;
    private final int pageSize = 20;

    DailyNewsAdapter adapter;
    List<DailyNews> dailyNewsList;


    /**
     * When offline, only a toast is shown and no request is sent. This class never retries.
     */
    private void loadDailyNews() {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getCJLM_Daily(categoryId, page, pageSize, new DailyNewsCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cjlm_daily_list_a);

        //传递上一个页面daily的信息过来
        Intent intent = getIntent();
        // The "unionData" extra is required. Without it, getSerializableExtra returns null and the
        // next line throws.
        UnionData unionData = (UnionData) intent.getSerializableExtra("unionData");
        String id = unionData.id;
        String conver = unionData.conver;
        String addTime =unionData.addTime;
        String publishTime =unionData.publishTime;
        String status =unionData.status;
        String banner =unionData.banner;
        String title =unionData.title;
        String subTitle =unionData.subTitle;
        String sort =unionData.sort;

        // Must be set before loadDailyNews, because the request sends categoryId.
        categoryId = id;//从上一个页面传过来

        //显示drawerToolBar中的信息
        ImageView dailyBanner = (ImageView) findViewById(R.id.iv_drawer_bg);
        TextView dailyTitle = (TextView) findViewById(R.id.tv_drawer_title);
        TextView dailyCategory = (TextView) findViewById(R.id.tv_drawer_category);

        Glide.with(getContext())
                .load(conver)
                .placeholder(R.drawable.default_banner)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .into(dailyBanner);
        dailyTitle.setText(title);
        // The category line shows the add time formatted as year-month-day.
        dailyCategory.setText(TimeUtils.time2Date(addTime,"yyyy-MM-dd"));

        //配置recyclerView 和 adapter
        dailyNewsList = new ArrayList<>();
        adapter = new DailyNewsAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_cjlm_daily_news);
        // Horizontal and not reversed, so items scroll sideways in the order the server sends
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The 12dp gap is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, DensityUtil.dip2px(getContext(),12.0F)));
        recyclerView.setAdapter(adapter);

        loadDailyNews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
