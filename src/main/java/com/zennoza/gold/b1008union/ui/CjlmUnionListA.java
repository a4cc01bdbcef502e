/*
 * Shows one of two lists chosen by the CJLM extra: "UNION" loads UnionData pages and "MMHL" loads
 * FinacialData pages. Both go into a ListView under a RefreshLayout that offers swipe-refresh and
 * load-more. onRefresh sets page back to 1 and reloads, while onLoad sets isLoadingMore and
 * requests again unless a footer is attached. finishLoading then stops whichever indicator that
 * flag selects. The request callbacks are given this activity, through which they can reach its
 * lists, adapter and flags.
 */
package com.zennoza.gold.b1008union.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1008union.data.FinacialData;
import com.zennoza.gold.b1008union.data.UnionData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CjlmUnionListA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        ,RefreshLayout.OnLoadListener{

    String headerText;
    String footerText;
    String listType;
    private RefreshLayout refreshLayout;

    ListView listView;
    View footerView;
    List<UnionData> unionList;
    List<FinacialData> financialList;

    UnionListAdapter adapter;
    LayoutInflater inflater;
    /**
     * True means footerView is attached to the list; onLoad then declines to load more, and
     * onRefresh removes the footer and clears the flag.
     */
    boolean hasFooter = false;

    private boolean isLoadingMore = false;
    int page = 1;
    private final int pageSize = 20;
    String keyword = "";
    String sortOrder = "";
    String region = "";


    /**
     * Asks for the current page of the UNION list, sized by pageSize; with no network it only
     * toasts.
     */
    private void loadUnionData() {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getCJLM_Union(page, pageSize, new UnionListCallback(this));
        }
    }

    /**
     * Same flow as loadUnionData, but for the MMHL list, with a FinacialListCallback.
     */
    private void loadFinancialData() {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getCJLM_Finacial(page, pageSize, new FinacialListCallback(this));
        }
    }

    /**
     * Example: after onLoad sets isLoadingMore, the first call clears it and stops the load-more
     * indicator; a later call with the flag false stops the swipe spinner instead.
     */
    public void finishLoading() {
        if (refreshLayout != null) {
            if (isLoadingMore) {
                isLoadingMore = false;
                refreshLayout.setLoading(false);
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only ll_all_articles is handled, and it opens CjlmAllArticlesA; other views are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_all_articles:
                startActivity(new Intent(getContext(),CjlmAllArticlesA.class));
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cjlm_union_list);
        setNotifyWindowDrawable(getResources().getDrawable(R.drawable.bg_blue_grey));


        //初始化启动的数据
        Intent intent = getIntent();
        // A missing or unrecognised value leaves both lists null, and onCreate then starts no
        // request.
        listType = intent.getStringExtra("CJLM");
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.item_union_list_foot, null);
        listView = (ListView) findViewById(R.id.lv_union_list);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setViewFooter(getContext(), listView, 2);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.color_ori_primary),
                getResources().getColor(R.color.color_ori_primary),
                getResources().getColor(R.color.color_ori_primary),
                getResources().getColor(R.color.color_ori_primary));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        //根据listType来判断加载哪个list
        if ("UNION".equals(listType)) {
            //获取cjlm_union
            unionList = new ArrayList<>();
            // Only the list for the current listType is created; the other one stays null.
            loadUnionData();
        } else if ("MMHL".equals(listType)) {
            financialList = new ArrayList<>();
            loadFinancialData();
        }

        adapter = new UnionListAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a footer attached, load-more is refused and the indicator is stopped at once. The check
     * is against "MMHL", so any other listType, null included, loads the UNION list here.
     */
    @Override
    public void onLoad() {
        if(!hasFooter) {
            //加载更多
            isLoadingMore = true;
            if ("MMHL".equals(listType)) {
                loadFinancialData();
            } else {
                loadUnionData();
            }
        } else {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so Umeng sees each foreground session
        // begin and end.
        MobclickAgent.onPause(this);
    }

    /**
     * The footer is detached first so load-more works again after the refresh, and page goes back
     * to 1 to fetch the first page. isLoadingMore is not set here, so finishLoading will stop the
     * swipe spinner.
     */
    @Override
    public void onRefresh() {
        if (hasFooter) {
            listView.removeFooterView(footerView);
            hasFooter = false;
        }
        page = 1;
        if ("MMHL".equals(listType)) {
            loadFinancialData();
        } else {
            loadUnionData();
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
