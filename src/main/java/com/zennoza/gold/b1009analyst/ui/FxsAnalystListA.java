/*
 * Lists analysts in a horizontal RecyclerView. onCreate builds an empty list and an
 * AnalystListAdapter, adds 12dp spacing between items and requests the analysts from the data
 * service through an AnalystListCallback. On resume it refreshes the adapter when the user is
 * logged in, the list is non-empty and a followed analyst id is stored, so the items redraw after
 * the follow state may have changed.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1009analyst.c.AnalystNavigator;
import com.zennoza.gold.b1009analyst.data.AnalystData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 */
public class FxsAnalystListA extends BaseActivity {


    private RecyclerView listView;
    AnalystListAdapter adapter;
    /**
     * Starts empty in onCreate; onResume refreshes only when it holds entries.
     */
    List<AnalystData> analysts;

    /**
     * 加载要展示的专家数据
     */
    private void loadAnalysts() {
        // Offline shows the network message and skips the request, leaving the list empty; online
        // passes "all" as the first argument with a callback holding this activity.
        boolean isNetWorkAlive = Nettools.isNetworkConnected(getContext());
        if (!isNetWorkAlive) {
            Toast.makeText(getContext(), getString(R.string.string_network_not_ok),
                    Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getFXS_Analyst("all", new AnalystListCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 布局中存在onclick的时候，我们 必须 动态的实现 onClick(View button) 方法，不能直接 implement OnClickListener
     *
     * @param button 点击的按钮
     */
    public void onClick(View button) {
        int id = button.getId();
        switch (id) {
            case R.id.btn_back:
                // Back navigation goes through AnalystNavigator with the context.
                AnalystNavigator.navigateBack(getContext());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1009fxsanalystlist);
        setNotifyWindowDrawable(getResources().getDrawable(R.drawable.img_shape_title_bg_perr));

        analysts = new ArrayList<>();
        adapter = new AnalystListAdapter(this);
        listView = (RecyclerView) findViewById(R.id.analystList);
        // Horizontal and not reversed, so items scroll sideways in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacingItemDecoration(this,DensityUtil.dip2px(getContext(),12)));
        listView.setAdapter(adapter);
        // The request starts only after the adapter is attached to the list.
        loadAnalysts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Skips the refresh when nothing has loaded yet or the user is logged out.
        if (UserStateConfig.islogin(getContext())&&analysts!=null&&analysts.size()>0) {
            String followAnaUserId = UserStateConfig.getFollowAnaUserId(getContext());
            if (!"".equals(followAnaUserId) && followAnaUserId != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


}
