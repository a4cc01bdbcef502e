/*
 * Converts one typed amount into all the currencies shown, by going through CNY. One list holds
 * the single base row, read from the "datumDataConfig" prefs; the other holds the user's other
 * currencies from RateRepository. The keyboard, row selection, swipes and adapter refreshes all
 * change the shared inputUer/input pair and then call convert, which rewrites every row's scaler
 * text. loadRates must fill baseRates before anything calls convert or the swipe handler, because
 * both read baseRates.get(0). A successful refresh or a return from the picker reloads both lists
 * and resets the input row to the base currency.
 */
package com.zennoza.gold.m225.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.exchange.listener.ActionListener;
import com.zennoza.gold.exchange.listener.ItemSwipeListener;
import com.zennoza.gold.exchange.listener.PositionListener;
import com.zennoza.gold.exchange.listener.ViewClickListener;
import com.zennoza.gold.exchange.swipe.ItemTouchCallback;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.Tools.RateRequests;
import com.zennoza.gold.m225.adapter.DatumAdapter;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Uer;
import com.zennoza.gold.m225.ui.IndexAbleActivity;
import com.zennoza.gold.network.RestModel;
import com.recyclerview.swipe.SwipeMenuRecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Currency converter of HuiLvA. mainDatumRv holds the base currency (prefs "datumDataConfig"),
 * mainContentRv the user's currencies (RateRepository). An amount typed on the keyboard into the
 * selected row is converted into every other row through the rates in CNY (Last per TradeUnit);
 * the row texts go through Uer.scaler, which DatumAdapter shows. Tapping the base row changes the
 * base currency, btn_add adds currencies (IndexAbleActivity 200 / 201), a swipe removes a currency
 * and pulling down fetches fresh rates.
 */
public class ExchangeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ImageButton mainSecretBtn;
    LinearLayout KeyBoardLinear;
    SwipeMenuRecyclerView mainContentRv;
    RecyclerView mainDatumRv;
    SwipeRefreshLayout srlMainRefresh;
    TextView tvTime;

    /**
     * Four key rows; the last holds only "0", so that button takes the whole row width.
     */
    private static final String[][] KEYS = {{"1", "2", "3", "←"}, {"4", "5", "6", "C"}, {"7", "8", "9", "."}, {"0"}};
    private Unbinder unbinder;
    private SharedPreferences prefs;
    /**
     * After loadRates this holds exactly one Uer, the base currency; convert, loadRates and the
     * swipe handler read it with get(0).
     */
    private final List<Uer> baseRates = new ArrayList<>();
    private final List<Uer> rates = new ArrayList<>();
    private DatumAdapter baseAdapter;
    private DatumAdapter rateAdapter;
    /** The row the keyboard types into (null: the base row) and the typed text. */
    private Uer inputUer;
    /**
     * The starting amount; loadRates puts it into the base row's scaler, so the first view
     * converts 100 units of the base currency.
     */
    private String input = "100";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m225_exchange_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = getContext().getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE);
        srlMainRefresh.setOnRefreshListener(this);
        baseAdapter = new DatumAdapter(baseRates, getContext());
        baseAdapter.setClickListener(new ViewClickListener() {
            public void onViewClick(View v) {
            }
        });
        // Selecting the base row opens the picker with request 200; the new base currency is read
        // back in onActivityResult.
        baseAdapter.setSelectListener(new PositionListener() {
            public void onPosition(int position) {
                openPicker(200);
            }
        });
        mainDatumRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mainDatumRv.setAdapter(baseAdapter);
        rateAdapter = new DatumAdapter(rates, getContext());
        rateAdapter.setClickListener(new ViewClickListener() {
            public void onViewClick(View v) {
                KeyBoardLinear.setVisibility(View.VISIBLE);
            }
        });
        // The selected row becomes the source, and typing continues from the text it shows: a row
        // showing "13.8" followed by key "5" gives "13.85".
        rateAdapter.setSelectListener(new PositionListener() {
            public void onPosition(int position) {
                if (position >= 0 && position < rates.size()) {
                    inputUer = rates.get(position);
                    input = inputUer.getScaler();
                }
            }
        });
        // When the adapter asks for a refresh, every row is recomputed from the current input.
        rateAdapter.setRefreshListener(new ActionListener() {
            public void onAction() {
                convert();
            }
        });
        mainContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mainContentRv.setAdapter(rateAdapter);
        // A swiped currency is removed from the user's list before the adapter refreshes.
        new ItemTouchHelper(new ItemTouchCallback(new ItemSwipeListener() {
            public void onItemSwiped(int position) {
                if (position >= 0 && position < rates.size()) {
                    Uer removed = rates.remove(position);
                    RateRepository.getInstance(getContext()).deleteUer(removed);
                    // If the swiped row was the source, the base row takes over with its own shown
                    // text, so the other rows keep the same converted values.
                    if (removed == inputUer) {
                        inputUer = null;
                        input = baseRates.get(0).getScaler();
                    }
                }
                // The adapter is told about the swipe even when the position was out of range.
                rateAdapter.onItemSwiped(position);
            }
        })).attachToRecyclerView(mainContentRv);
        // The button shows or hides the keyboard; tapping a currency row only shows it.
        mainSecretBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KeyBoardLinear.setVisibility(KeyBoardLinear.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        View add = view.findViewById(R.id.btn_add);
        // The layout may have no btn_add, so the add listener is set only when the view exists.
        if (add != null) {
            add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openPicker(201);
                }
            });
        }
        // Order matters: the keyboard and lists are built first, so the stored rates are shown
        // while the first fetch runs with the spinner on.
        buildKeyboard();
        loadRates();
        srlMainRefresh.setRefreshing(true);
        onRefresh();
    }

    private void buildKeyboard() {
        KeyBoardLinear.setOrientation(LinearLayout.VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(getContext());
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                // Width 0 with weight 1 gives each key in a row an equal share of the width.
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            KeyBoardLinear.addView(line);
        }
    }

    /** Digits append (a lone "0" is replaced), "." once, "←" deletes, "C" clears. */
    void onKey(String key) {
        // Traces: "C" gives "0"; "12" with "←" gives "1" and "5" with "←" gives "0"; "0" with "7"
        // gives "7"; "0" with "." gives "0.", which parses as 0.
        if ("C".equals(key)) {
            input = "0";
        } else if ("←".equals(key)) {
            input = input.length() > 1 ? input.substring(0, input.length() - 1) : "0";
        } else if (".".equals(key)) {
            if (!input.contains(".")) {
                input = input + ".";
            }
        } else if (input.length() < 12) {
            input = "0".equals(input) ? key : input + key;
        }
        convert();
    }

    /** Reads the base currency from the prefs and the user's currencies from the repository. */
    private void loadRates() {
        // The base row is rebuilt from the prefs each time. Its middleprice becomes the row's last
        // price and the current input becomes its scaler. The defaults (100 per 100) make one base
        // unit worth 1 CNY.
        baseRates.clear();
        baseRates.add(new Uer(prefs.getString("name", "人民币"), prefs.getString("code", "CNY"),
                prefs.getString("tradeunit", "100"), prefs.getString("middleprice", "100"), input,
                prefs.getString("updatetime", ""), prefs.getString("country", "中国")));
        rates.clear();
        for (Uer uer : RateRepository.getInstance(getContext()).loadUers()) {
            // The base currency is left out of the user's rows so it is not shown twice.
            if (!uer.getCode().equals(baseRates.get(0).getCode())) {
                rates.add(uer);
            }
        }
        // After a reload the current input text counts as an amount in the base currency.
        inputUer = null;
        // The base row's quote time is the time shown above the lists.
        tvTime.setText(baseRates.get(0).getQuoteTime());
        convert();
    }

    /** Puts the typed amount into the input row and its value in every other currency. */
    private void convert() {
        // A source row that is no longer in rates falls back to the base row.
        Uer from = inputUer != null && rates.contains(inputUer) ? inputUer : baseRates.get(0);
        // Worked example: input "100" in CNY with 100 per 100 gives 100 CNY. USD at 710 per 100 is
        // 7.1 CNY per unit, so its row shows 100 / 7.1 = 14.0845 after rounding.
        double cny = parse(input) * cnyPerUnit(from);
        List<Uer> all = new ArrayList<>(baseRates);
        all.addAll(rates);
        for (Uer uer : all) {
            double perUnit = cnyPerUnit(uer);
            // The source row keeps the raw typed text, such as "0.". Other rows are rounded to 4
            // places with HALF_UP and trailing zeros are stripped. toPlainString turns the 1E+2
            // that stripping leaves for 100 back into "100". A currency without a usable rate
            // shows "0".
            uer.setScaler(uer == from ? input : perUnit > 0 ? BigDecimal.valueOf(cny / perUnit)
                    .setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() : "0");
        }
        baseAdapter.notifyDataSetChanged();
        rateAdapter.notifyDataSetChanged();
    }

    private static double cnyPerUnit(Uer uer) {
        // A zero or unparsable trade unit gives 0 instead of dividing by zero.
        double unit = parse(uer.getTradeUnit());
        return unit > 0 ? parse(uer.getLast()) / unit : 0;
    }

    /**
     * Any text that fails to parse, including null, counts as 0.
     */
    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private void openPicker(int requestCode) {
        // The picker gets the codes already in the user's list. The same screen serves both
        // request 200 (base) and 201 (add).
        String[] codes = new String[rates.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = rates.get(i).getCode();
        }
        Intent intent = new Intent(getContext(), IndexAbleActivity.class);
        intent.putExtra("RequestCode", requestCode);
        intent.putExtra("FlagsName", codes);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lists are reloaded whatever the result code is, so anything the picker stored
        // appears and a cancelled pick changes nothing.
        loadRates();
    }

    /** Fetches every rate, stores it, and brings the user's and the base currency's rates up to date. */
    @Override
    public void onRefresh() {
        RateRequests.fetchIndexUers(getContext()).enqueue(new Callback<RestModel.RestData<IndexUer>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<IndexUer>> call, Response<RestModel.RestData<IndexUer>> response) {
                RestModel.RestData<IndexUer> body = response.body();
                // The response is stored only while srlMainRefresh is non-null; otherwise nothing
                // is written or reloaded.
                if (body != null && body.data != null && srlMainRefresh != null) {
                    // The full currency table is replaced with the fetched list.
                    RateRepository.getInstance(getContext()).updateIndexUers(body.data);
                    List<Uer> updated = new ArrayList<>();
                    for (IndexUer fresh : body.data) {
                        Uer uer = new Uer(fresh.getName(), fresh.getCode(), fresh.getTradeUnit(), fresh.getLast(),
                                fresh.getScaler(), fresh.getQuoteTime(), fresh.getCountry());
                        // A fresh currency is added once for each user row with its code.
                        // deleteUers then deletes that code's rows and inserts the fresh ones, so
                        // the user's currencies get the new rates.
                        for (Uer saved : rates) {
                            if (saved.getCode().equals(fresh.getCode())) {
                                updated.add(uer);
                            }
                        }
                        // When the fetched code is the base currency, its rate, unit and time are
                        // written into the prefs that loadRates reads.
                        if (fresh.getCode().equals(prefs.getString("code", ""))) {
                            prefs.edit().putString("middleprice", fresh.getLast()).putString("tradeunit", fresh.getTradeUnit())
                                    .putString("updatetime", fresh.getQuoteTime()).commit();
                        }
                    }
                    RateRepository.getInstance(getContext()).deleteUers(updated);
                    // The time is taken from the first fetched row only while the prefs hold no
                    // update time, so the time label is never left blank.
                    if (body.data.size() > 0 && "".equals(prefs.getString("updatetime", ""))) {
                        prefs.edit().putString("updatetime", body.data.get(0).getQuoteTime()).commit();
                    }
                    // The reload picks up both the updated prefs and the replaced rows, then
                    // converts again.
                    loadRates();
                }
                if (srlMainRefresh != null) {
                    srlMainRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<RestModel.RestData<IndexUer>> call, Throwable t) {
                // The failure toast appears only while the refresh view is still there.
                if (srlMainRefresh != null) {
                    srlMainRefresh.setRefreshing(false);
                    MyApplication.setToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
