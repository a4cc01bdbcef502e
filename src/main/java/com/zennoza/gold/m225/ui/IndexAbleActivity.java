/*
 * Lets the user pick currencies from an alphabetically indexed list, either to set the base
 * currency (request code 200) or to toggle currencies in a saved selection (request code 201).
 * onCreate loads stored entries through RateRepository, and a network fetch then refreshes them.
 * Every load and search goes through a Handler: messages 0 and 1 fill the index or search list,
 * and messages 2 and 3 switch which of the two is visible. Typing in the search box queries the
 * repository, and the cancel button clears the search. The base currency itself lives in
 * SharedPreferences under "datumDataConfig", and both lists share one click listener, so index and
 * search rows behave the same.
 */
package com.zennoza.gold.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m225.adapter.IndexAdapter;
import com.zennoza.gold.m225.adapter.IndexUerAdapter;
import com.zennoza.gold.m225.data.Uer;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.Tools.RateRequests;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.recyclerview.indexablerv.IndexableLayout;
import me.recyclerview.indexablerv.IndexableAdapter;
import me.recyclerview.indexablerv.SimpleHeaderAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexAbleActivity extends BaseACA {
    /**
     * Full list from the repository with "KWR" entries stripped; reloaded each time message 0 runs
     * and used to build the favourite header.
     */
    private List<IndexUer> allIndexedCurrencies;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.recyclerview_search)
    RecyclerView searchLayout;
    @BindView(R.id.ll_search)
    LinearLayout searchContainer;
    @BindView(R.id.ll_et_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    private IndexAdapter indexAdapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String[] flagsName;
    /**
     * Created on the first message 0 only, so repeated reloads don't stack more headers; its rows
     * therefore come from the first load.
     */
    SimpleHeaderAdapter topSectionAdapter;
    /**
     * In-memory copy of the saved selection, loaded once in onCreate. The add and remove helpers
     * update it together with the repository, so a second click on the same row sees the first.
     */
    private List<Uer> selectedCurrencies;
    private IndexUerAdapter searchAdapter;
    /**
     * Result of the latest search query, possibly with a CNY row appended; read by message 1.
     */
    private List<IndexUer> searchResults;
    private Context context;
    private List<Uer> currencyRates;
    /**
     * Taken from the intent: 200 means choosing the base currency, 201 means editing the
     * selection, and any other value (default 0) makes row clicks do nothing.
     */
    private int requestCode;
    /**
     * Messages: 0 reloads the index from the repository, 1 shows search results, 2 shows the index
     * and hides search, 3 shows search and hides the index. Message 0 ends by sending 2, and
     * message 1 by sending 3.
     */
    private Handler handler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    allIndexedCurrencies = RateRepository.getInstance(context).loadIndexUers();
                    // Stepping i back after a removal re-checks the slot the next entry shifted
                    // into. For [USD, KWR, KWR, EUR] the index returns to 1 after the first
                    // removal, so the second KWR is removed too.
                    for (int i = 0; i < allIndexedCurrencies.size(); i++) {
                        if ("KWR".equals(allIndexedCurrencies.get(i).getCode())) {
                            allIndexedCurrencies.remove(i);
                            i--;
                        }

                    }
                    indexAdapter.setDatas(allIndexedCurrencies, new IndexableAdapter.IndexCallback<IndexUer>() {
                        @Override
                        public void onFinished(List<IndexUer> indexItems) {

                        }
                    });
                    if(topSectionAdapter == null){
                        String name = "常用";
                        topSectionAdapter = new SimpleHeaderAdapter<IndexUer>(indexAdapter, "☆",name, buildFavoriteList());
                        indexableLayout.addHeaderAdapter(topSectionAdapter);
                    }
                    indexAdapter.notifyDataSetChanged();
                    // Passes the freshly loaded entries so the saved selection can be matched
                    // against them by code.
                    updateSelectedCurrencies(allIndexedCurrencies);
                    handler.sendEmptyMessage(2);
                    break;

                case 1:
                    // Every "KWR" match is removed from the search results.
                    for (int i = 0; i < searchResults.size(); i++) {
                        if ("KWR".equals(searchResults.get(i).getCode())) {
                            searchResults.remove(i);
                            i--;
                        }
                    }
                    searchAdapter.setItems(searchResults);
                    // An empty result shows a "no match" toast; message 3 still switches to the
                    // search view and refreshes the adapter either way.
                    if (searchResults != null && searchResults.size() > 0) {
                        searchAdapter.notifyDataSetChanged();
                    }else{
                        MyApplication.setToast("无匹配内容");
                    }
                    updateSelectedCurrencies(searchResults);
                    handler.sendEmptyMessage(3);
                    break;
                case 2://显示分组索引列表
                    btnCancel.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    indexableLayout.setVisibility(View.VISIBLE);
                    indexAdapter.notifyDataSetChanged();
                    break;
                case 3:// 显示搜索内容
                    btnCancel.setVisibility(View.VISIBLE);
                    searchContainer.setVisibility(View.VISIBLE);
                    indexableLayout.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_indexable_layout);
        ButterKnife.bind(this);
        context = this;
        // The selection must be loaded before any click, since the 201 branch checks it for
        // membership.
        selectedCurrencies = RateRepository.getInstance(context).loadUers();
        currencyRates = new ArrayList<>();
        // The edit opened here is committed later in saveBaseCurrency, outside this method, which
        // the CommitPrefEdits suppression covers.
        preferences = getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE);
        editor = preferences.edit();
        flagsName = getIntent().getStringArrayExtra("FlagsName");
        requestCode = getIntent().getIntExtra("RequestCode", 0);
        indexAdapter = new IndexAdapter(this, preferences);
        indexableLayout.setAdapter(indexAdapter);
        searchAdapter = new IndexUerAdapter(this, preferences);
        searchLayout.setLayoutManager(new LinearLayoutManager(this));
        searchLayout.setAdapter(searchAdapter);
        // Stored data is drawn at once by message 0; fetchIndexData sends 0 again once the network
        // call finishes, so the list is drawn a second time.
        handler.sendEmptyMessage(0);
        fetchIndexData();

        indexableLayout.setFastCompare(true);
        IndexableAdapter.OnItemContentClickListener clickListener = new IndexableAdapter.OnItemContentClickListener<IndexUer>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, IndexUer entity) {
                // Base-currency mode compares the stored "code" (default "1") with the clicked
                // code. A different code is saved and the screen closes, while the same code only
                // shows a toast.
                if (requestCode == 200) {
                    if (preferences.getString("code", "1").equals(entity.getCode())) {
                        MyApplication.setToast("基准货币已存在");
                    } else {
                        saveBaseCurrency(entity);
                        MyApplication.setToast("基准货币修改成功");
                        finish();
                    }
                } else if (requestCode == 201) {
                    // Selection mode refuses the base currency. Otherwise a code already in
                    // selectedCurrencies is removed and any other code is added, so each click
                    // toggles the row.
                    if (!preferences.getString("code", "1").equals(entity.getCode())) {
                        boolean currencyExists = false;
                        for (Uer currencyRate : selectedCurrencies) {
                            if (currencyRate.getCode().equals(entity.getCode())) {
                                currencyExists = true;
                                removeCurrencyFromSelection( v, entity);
                                break;
                            }
                        }
                        if (!currencyExists) {
                            addCurrencyToSelection( v, entity);
                        }
                    } else {
                        MyApplication.setToast("货币已存在");
                    }
                }
            }};
        indexAdapter.setOnItemContentClickListener(clickListener);
        // The search list reuses the same listener, so a click on a search row follows the same
        // 200/201 rules.
        searchAdapter.setClickListener(clickListener);
        handler.sendEmptyMessageDelayed(291, 400);

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus returns to the index list even if text remains in the box.
                if (!hasFocus) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed and upper-cased before filtering, so " usd " searches for
                // "USD".
                filterCurrencies(etSearch.getText().toString().trim().toUpperCase());
            }
        });
        //自动弹出键盘
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the search box as the screen opens.
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        //获取焦点
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cancel makes the box unfocusable, and a touch restores focusability; returning
                // false lets the EditText still handle the touch as usual.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                return false;
            }
        });
        ll_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ll_search.getWindowVisibleDisplayFrame(r);// 测量内容视图的可见性状态的大小
                int height = ll_search.getRootView().getHeight();
                // If the visible frame ends more than 200 px above the root's bottom (root 1920,
                // frame bottom 1100, gap 820), the cancel button is shown. With a smaller gap it
                // is hidden only when the box is empty.
                if (height - r.bottom > 200) {
                    btnCancel.setVisibility(View.VISIBLE);
                } else if ("".equals(etSearch.getText().toString())) {
                    btnCancel.setVisibility(View.GONE);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty keyword, which sends
                // message 2 and restores the index list.
                etSearch.setText("");
                etSearch.clearFocus();
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 将货币对添加到用户的收藏夹中
    private void addCurrencyToSelection(View currentView, IndexUer entity) {
        // The new Uer copies seven fields of the clicked entry. It goes into the in-memory list as
        // well as the repository, so later clicks in this screen see it.
        Uer currencyRate = new Uer(entity.getName(), entity.getCode(), entity.getTradeUnit(), entity.getLast(), entity.getScaler(), entity.getQuoteTime(), entity.getCountry());
        selectedCurrencies.add(currencyRate);
        // Only the clicked row's flag icon changes; other rows are not redrawn here.
        ImageView isFlag = (ImageView) currentView.findViewById(R.id.index_isFlag);
        isFlag.setVisibility(View.VISIBLE);
        isFlag.setImageResource(R.drawable.m225_index_exist);
        RateRepository.getInstance(context).saveUer(currencyRate);
    }

    // 从用户的收藏夹中删除货币对
    private void removeCurrencyFromSelection( View currentView, IndexUer entity) {
        // This Uer is built from the clicked entry only to be passed to deleteUer.
        Uer currencyRate = new Uer(entity.getName(), entity.getCode(), entity.getTradeUnit(), entity.getLast(), entity.getScaler(), entity.getQuoteTime(), entity.getCountry());
        for (Uer currencyRate1 : selectedCurrencies) {
            if (currencyRate1.getCode().equals(entity.getCode())) {
                // The break ends the for-each right after the removal, which avoids a
                // ConcurrentModificationException from continuing the iteration; only the first
                // matching code is removed.
                selectedCurrencies.remove(currencyRate1);
                break;
            }
        }
        ImageView isFlag = (ImageView) currentView.findViewById(R.id.index_isFlag);
        isFlag.setVisibility(View.GONE);
        RateRepository.getInstance(context).deleteUer(currencyRate);
    }

    // 保存基准货币信息
    private void saveBaseCurrency(IndexUer uer) {
        // Seven keys describe the base currency. "code" is the one click handling compares, and
        // "scaler" and "updatetime" also feed the CNY rows built in this class.
        editor.putString("name", uer.getName());
        editor.putString("code", uer.getCode());
        editor.putString("tradeunit", uer.getTradeUnit());
        editor.putString("middleprice", uer.getLast());
        editor.putString("scaler", uer.getScaler());
        editor.putString("updatetime", uer.getQuoteTime());
        editor.putString("country", uer.getCountry());
        // commit writes synchronously, so the values are stored before the caller runs finish().
        editor.commit();
    }

    private void fetchIndexData() {
        RateRequests.fetchIndexUers(this).enqueue(new Callback<RestModel.RestData<IndexUer>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<IndexUer>> call, Response<RestModel.RestData<IndexUer>> response) {
                RestModel.RestData<IndexUer> body = response.body();
                if (body != null) {
                    // A reply with no body leaves the repository untouched.
                    RateRepository.getInstance(context).updateIndexUers(body.data);
                }
                // Success and failure both resend message 0 after 200 ms, so the index is redrawn
                // from whatever the repository now holds; on failure that is the earlier stored
                // data.
                handler.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onFailure(Call<RestModel.RestData<IndexUer>> call, Throwable throwable) {
                handler.sendEmptyMessageDelayed(0, 200);
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void filterCurrencies(String keyword) {
        // A blank keyword returns to the index list without querying.
        if ("".equals(keyword.trim())) {
            handler.sendEmptyMessage(2);
        } else {
            try {
                // The keyword is wrapped in % on both sides so it may match anywhere within a
                // stored field.
                searchResults = RateRepository.getInstance(context).queryIndexUers("%" + keyword + "%");
                String cnyKeywords = "中国,香港,澳门,人民币,港元,港币,澳门币,CNY";
                // The keyword is matched as a substring of this list, so "港", "CNY" or "人民" each
                // add a CNY row. That row's scaler and update time come from the stored base
                // currency.
                if (cnyKeywords.contains(keyword)) {
                    IndexUer indexCNY = new IndexUer("人民币", "CNY", "100", "100", preferences.getString("scaler", "1"), preferences.getString("updatetime", "1"), "中国", "");
                    searchResults.add(indexCNY);
                }
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
            }
        }
    }

    private List<IndexUer> buildFavoriteList() {
        // The header list starts with a CNY row whose scaler and update time come from
        // preferences, with "100" as trade unit and rate.
        List<IndexUer> buildDatum = new ArrayList<>();
        IndexUer indexCNY = new IndexUer("人民币", "CNY", "100", "100", preferences.getString("scaler", "1"), preferences.getString("updatetime", "1"), "中国", "");
        buildDatum.add(indexCNY);
        if (allIndexedCurrencies == null || allIndexedCurrencies.size() == 0) {
        } else {
            // Adds entries in flagsName order, taking the first entry whose code matches each name
            // and skipping names with no match. For example, flagsName {"USD","XYZ","EUR"} over a
            // list holding USD and EUR gives [CNY, USD, EUR].
            int coutries = allIndexedCurrencies.size();
            int flag = flagsName.length;
            for (int i = 0; i < flag; i++) {
                for (int j = 0; j < coutries; j++) {
                    if (allIndexedCurrencies.get(j).getCode().equals(flagsName[i])) {
                        buildDatum.add(allIndexedCurrencies.get(j));
                        break;
                    }
                }
            }
        }
        return buildDatum;
    }
    // 更新selectedCurrency的汇率数据
    private void updateSelectedCurrencies(List<IndexUer> uerList) {
        // A null list leaves the repository untouched.
        if (uerList != null) {
            List<Uer> updatedCurrencies = new ArrayList<>();
            // Builds, in selection order, a fresh Uer for each selected code found in uerList,
            // carrying that list's current values. Selected codes absent from uerList are left
            // out, and the result goes to deleteUers.
            for (int i = 0; i < selectedCurrencies.size(); i++) {
                for (int j = 0; j < uerList.size(); j++) {
                    if (selectedCurrencies.get(i).getCode().equals(uerList.get(j).getCode())) {
                        Uer currencyRate = new Uer(uerList.get(j).getName(), uerList.get(j).getCode(), uerList.get(j).getTradeUnit(), uerList.get(j).getLast(), uerList.get(j).getScaler(), uerList.get(j).getQuoteTime(), uerList.get(j).getCountry());
                        updatedCurrencies.add(currencyRate);
                        break;
                    }
                }
            }
            RateRepository.getInstance(context).deleteUers(updatedCurrencies);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
