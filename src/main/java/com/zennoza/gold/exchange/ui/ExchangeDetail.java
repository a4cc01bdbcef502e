/*
 * Shows one exchange, whose id comes from the eid intent extra. Its name, banner, logo, website
 * and phone sit in a header view above a list of member entries. loadDetail queues a keyed request
 * built from the current time and that id. parseDetail fills exchangeInfo and the shared members
 * list, keeps the raw data object in detailJson and posts message 1 to the handler. onClick opens
 * the website or dials the phone from detailJson, and pull-to-refresh reloads everything.
 */
package com.zennoza.gold.exchange.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.exchange.adapter.MemberAdapter;
import com.zennoza.gold.exchange.model.ExchangeInfo;
import com.zennoza.gold.exchange.model.ExchangeRequest;
import com.zennoza.gold.exchange.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExchangeDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    String exchangeId;
    ListView memberList;
    TextView nameText, titleText;
    AutofitTextView websiteText, phoneText;
    Button websiteButton, phoneButton;
    private View headerView;
    private LayoutInflater inflater;
    ImageView logoImage, bannerImage;
    SwipeRefreshLayout refreshLayout;

    String url;
    ExchangeInfo exchangeInfo;

    MemberAdapter memberAdapter;

    /**
     * MemberAdapter holds this same list, so parseDetail refills it in place.
     */
    private List<MemberInfo> members;

    private RequestQueue requestQueue = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2002_exchange_fa);

        requestQueue = Volley.newRequestQueue(this);

        inflater = LayoutInflater.from(this);

        exchangeId = getIntent().getStringExtra("eid");

        members = new ArrayList<>();

        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void initViews() {
        memberList = (ListView) findViewById(R.id.detail_list);
        memberAdapter = new MemberAdapter(this, members);
        // Inflating with the list as parent but not attached gives the header list layout params.
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        headerView = inflater.inflate(R.layout.exchange_detail_head, memberList, false);
        memberList.addHeaderView(headerView);
        memberList.setAdapter(memberAdapter);

        titleText = (TextView) findViewById(R.id.detail_title);
        // Header children are looked up on headerView rather than on the activity. The list puts
        // the header into the view tree only when it lays out its rows.
        websiteButton = (Button) headerView.findViewById(R.id.exchange_button_website);
        websiteText = (AutofitTextView) headerView.findViewById(R.id.exchange_text_website);
        phoneButton = (Button) headerView.findViewById(R.id.exchange_button_phone);
        phoneText = (AutofitTextView) headerView.findViewById(R.id.exchange_text_phone);
        nameText = (TextView) headerView.findViewById(R.id.exchange_text_name);
        bannerImage = (ImageView) headerView.findViewById(R.id.exchange_img_banner);
        logoImage = (ImageView) headerView.findViewById(R.id.exchange_img_logo);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.detail_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.retro));

        IntentHelper.bindHeader(this, headerView, "EXCHANGE_EID_", exchangeId);
    }

    private void loadDetail() {

        String nowTime = ApiUtil.getTime(getContext());
        // The key depends on both the time and the exchange id, and the same two values go into
        // the URL below.
        String key = ApiUtil.makeDetailKey(nowTime, exchangeId);
        url = "http://data.example/16/exchange/info.php?";
        url += "s=API_ID_PLACEHOLDER&eid=" + exchangeId + "&time=" + nowTime;
        url += "&key=" + key;
        ExchangeRequest request = new ExchangeRequest(url, new DetailSuccessListener(this), new DetailErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * This is null until a response has been parsed. onClick uses it as the sign that details are
     * available.
     */
    private JSONObject detailJson;

    void parseDetail(String result) {
        // a refresh reloads the full member list
        members.clear();
        try {
            // detailJson is set before any other field is read. If data lacks a later key such as
            // member, detailJson stays set while exchangeInfo and members are only partly filled.
            detailJson = ((JSONObject) new JSONTokener(result).nextValue()).getJSONObject("data");
            exchangeInfo = new ExchangeInfo();
            exchangeInfo.setEid(detailJson.getString("eid"));
            exchangeInfo.setBanner(detailJson.getString("banner"));
            exchangeInfo.setName(detailJson.getString("name"));
            exchangeInfo.setWebsite(detailJson.getString("website"));
            exchangeInfo.setAddress(detailJson.getString("address"));
            exchangeInfo.setPhone(detailJson.getString("phone"));
            exchangeInfo.setWeixin(detailJson.getString("weixin"));
            exchangeInfo.setProduce(detailJson.getString("produce"));
            exchangeInfo.setFlag(detailJson.getString("flag"));
            JSONArray memArray = detailJson.getJSONArray("member");

            for(int j=0;j<memArray.length();j++) {
                MemberInfo member = new MemberInfo();
                JSONObject memObj = (JSONObject) memArray.get(j);
                member.setMid(memObj.getString("mid"));
                member.setFlag(memObj.getString("flag"));
                member.setName(memObj.getString("name"));
                member.setWebsite(memObj.getString("website"));
                member.setPhone(memObj.getString("phone"));
                members.add(member);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is sent on both success and parse failure, so the receiving handler runs either
        // way.
        handler.sendEmptyMessage(1);
    }

    Handler handler = new DetailRefreshHandler(this);

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
        }

        ret = ret ? ret : super.onOptionsItemSelected(item);

        return ret;
    }

    /**
     * Acts only on the website and phone buttons, matched by view id, and reads the values from
     * detailJson rather than exchangeInfo.
     */
    public void onClick(View view) {
        // nothing to open until the detail has been loaded
        if (detailJson == null) {
            return;
        }
        if(view.getId() == R.id.exchange_button_website) {
            try {
                if(detailJson.getString("website").length() >= 2
                        && isWebsiteUrl(detailJson.getString("website"))) {
                    IntentHelper.openUrl(view.getContext(),detailJson.getString("website"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(view.getId() == R.id.exchange_button_phone) {
            try {
                // A phone value shorter than 2 characters, such as an empty string or a single
                // dash, is not dialled.
                if(detailJson.getString("phone").length() >= 2) {
                    IntentHelper.dial(view.getContext(), detailJson.getString("phone"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isWebsiteUrl(String origin) {
        // This checks for the scheme anywhere in the string, not only at the start.
        return origin.contains("http://") || origin.contains("https://");
    }
}
