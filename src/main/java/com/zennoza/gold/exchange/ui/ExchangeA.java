/*
 * Shows exchanges grouped into a hot section and A to Z letter sections, with a SortView index bar
 * beside the list. onCreate builds the views and calls loadData, which puts a time-stamped, keyed
 * list request on a Volley queue. The listeners for that request hold this activity. parseData
 * turns a response string into Brand sections inside the same brands list the adapter holds. It
 * then stops the refresh spinner and posts message 1 to the handler. Pull-to-refresh repeats
 * loadData, and openDetail starts ExchangeDetail for one exchange id.
 */
package com.zennoza.gold.exchange.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.exchange.adapter.BrandAdapter;
import com.zennoza.gold.exchange.model.Brand;
import com.zennoza.gold.exchange.model.ExchangeItem;
import com.zennoza.gold.exchange.model.ExchangeRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListView listView;
    BrandAdapter brandAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * This is the one list instance given to BrandAdapter. parseData empties and refills it in
     * place and never replaces it.
     */
    List<Brand> brands;
    List<ExchangeItem> exchanges;

    private RequestQueue requestQueue = null;

    private String url = null;

    private TextView letterDialog;
    SortView sortView;

    /**
     * These are the keys read from the response's data object, in section order. HOT comes first,
     * then the letters.
     */
    private String[] letters = {
            "HOT", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2001_exchange_fa);

        requestQueue = Volley.newRequestQueue(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.exchange_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.drabRed));

        IntentHelper.bindPage(getContext(), "EXCHANGE");

        brands = new ArrayList<>();

        initViews();
        loadData();
    }

    private void initViews()
    {
        sortView = (SortView) findViewById(R.id.exchange_sortview);
        letterDialog = (TextView) findViewById(R.id.exchange_dialog);
        sortView.setDialog(letterDialog);

        listView = (ListView) findViewById(R.id.exchange_list);
        sortView.setOnTouchingLetterChangedListener(new LetterChangedHandler(this));
        brandAdapter = new BrandAdapter(this.getContext(), brands);
        listView.setAdapter(brandAdapter);
        brandAdapter.setOnExchangeClickListener(new BrandClickListener(this));
    }

    public void loadData()
    {
        // nowTime goes into both the key and the URL, so both must come from this single call.
        String nowTime = ApiUtil.getTime(this.getContext());
        String key = ApiUtil.makeListKey(nowTime);

        url = "http://data.example/16/exchange/list.php?";
        url += "s=API_ID_PLACEHOLDER&time=" + nowTime;
        url += "&key=" + key;
        ExchangeRequest request = new ExchangeRequest(url, new ListSuccessListener(this), new ListErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * 数据解析
     * @param parseData 服务端返回的数据
     * @return 返回解析后的数据列表
     */
    public List<Brand> parseData(String parseData) {
        // The list is cleared first so that a refresh replaces the sections instead of appending
        // duplicates.
        brands.clear();
        try {
            JSONObject jsonObject =  new JSONObject(parseData);
            JSONObject dataObj = (JSONObject) jsonObject.get("data");
            for(int i=0;i<letters.length;i++) {
                // A letter missing from data makes getJSONArray throw. The exception is caught for
                // that letter only, so it gets no section and the loop goes on. For example, data
                // holding only HOT and A gives two brands.
                try {
                    JSONArray jsonArray = dataObj.getJSONArray(letters[i]);
                    Brand brand = new Brand();
                    // A new list is made for each letter, so every Brand keeps its own exchanges.
                    exchanges = new ArrayList<>();
                    if (jsonArray!=null&&!jsonArray.equals("")) {
                        for (int j=0;j<jsonArray.length();j++) {
                            JSONObject subJsonObj = jsonArray.getJSONObject(j);
                            ExchangeItem item = new ExchangeItem();
                            item.setEid(subJsonObj.getString("eid"));
                            item.setFlag(subJsonObj.getString("flag"));
                            item.setName(subJsonObj.getString("name"));
                            item.setLogo(subJsonObj.getString("logo"));
                            exchanges.add(item);
                        }
                    }
                    if(letters[i].equals("HOT")) {
                        // The HOT key is shown under the title 热门品牌, and every other section is
                        // titled with its letter.
                        brand.setTitle("热门品牌");
                    } else {
                        brand.setTitle(letters[i]);
                    }
                    brand.setExchanges(exchanges);
                    brands.add(brand);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when the response fails to parse, so the spinner stops and message 1 is
        // still sent, with brands possibly empty.
        refreshLayout.setRefreshing(false);
        handler.sendEmptyMessage(1);
        return brands;
    }

    /**
     * This handler is created when the activity object is built, so it exists before any response
     * reaches parseData.
     */
    Handler handler = new RefreshHandler(this);

    final void openDetail(String exchangeId)
    {
        Intent intent = new Intent();
        intent.setClass(this, ExchangeDetail.class);
        // ExchangeDetail reads this same extra name, eid, to choose what to load.
        intent.putExtra("eid", exchangeId);
        startActivity(intent);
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

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so no further queued requests are
            // processed after the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadData();
    }
}
