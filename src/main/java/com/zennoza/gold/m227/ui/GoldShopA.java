/*
 * Fetches the list of gold shop brands, then the product prices of one brand, and shows them in
 * two lists. The shared load method runs every request off the main thread and refills the given
 * list in place. That works because each adapter was built on the same list object. shopId and the
 * title remember the brand on show, so a pull-down refresh reloads the brands and then the prices
 * of that brand if it is still listed.
 */
package com.zennoza.gold.m227.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.goldprice.adapter.GoldPriceAdapter;
import com.zennoza.gold.goldprice.adapter.GoldShopAdapter;
import com.zennoza.gold.goldshop.network.GoldShopApi;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m227.data.GoldPriceObj;
import com.zennoza.gold.m227.data.GoldShopObj;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.trading.service.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gold shop prices (home shortcut btn_gold): the brands as a grid; a tapped brand lists its product
 * prices below, the first brand is shown at start. The type buttons open the price ranking of a
 * product type over all brands (GoldShopTopDetailA).
 */
public class GoldShopA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    /** Product types of the ranking: type code sent to the server, and its title. */
    private static final String[][] TYPES = {{"1", "黄金"}, {"2", "铂金"}};
    /**
     * Both lists are shared with their adapters and are refilled in place by load, never replaced.
     */
    private final List<GoldShopObj> shops = new ArrayList<>();
    private final List<GoldPriceObj> prices = new ArrayList<>();
    private GoldShopAdapter shopAdapter;
    private GoldPriceAdapter priceAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar pb;
    private TextView title;
    /**
     * Null until the first brand is shown, which makes the first brand load pick the first brand
     * in the list.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_shop);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        pb = (ProgressBar) findViewById(R.id.pb);
        title = (TextView) findViewById(R.id.title);
        shopAdapter = new GoldShopAdapter(this, shops);
        shopAdapter.setListener(new GoldShopAdapter.ShopClickListener() {
            public void onShopClick(String id, String name) {
                showShop(id, name);
            }
        });
        RecyclerView shopList = (RecyclerView) findViewById(R.id.recyclerView);
        // Brands are laid out four to a row.
        shopList.setLayoutManager(new GridLayoutManager(this, 4));
        shopList.setAdapter(shopAdapter);
        priceAdapter = new GoldPriceAdapter(this, prices);
        RecyclerView priceList = (RecyclerView) findViewById(R.id.shop_prices);
        priceList.setLayoutManager(new LinearLayoutManager(this));
        priceList.setAdapter(priceAdapter);
        LinearLayout types = (LinearLayout) findViewById(R.id.types);
        // One text button per product type; the ranking screen gets the type code as
        // "selectedtype" and its title as "selectedname".
        for (final String[] type : TYPES) {
            TextView button = new TextView(this);
            button.setText(type[1] + "价格排行");
            // setPadding takes pixels, so the button size varies with screen density.
            button.setPadding(24, 16, 24, 16);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(GoldShopA.this, GoldShopTopDetailA.class);
                    intent.putExtra("selectedtype", type[0]);
                    intent.putExtra("selectedname", type[1]);
                    startActivity(intent);
                }
            });
            types.addView(button);
        }
        loadShops();
    }

    private GoldShopApi api() {
        return RetrofitManager.getInstance().createService(this, GoldShopApi.BASE_URL, GoldShopApi.class);
    }

    /** Runs the request on io and hands the list to the main thread; failures only stop the spinners. */
    private <T> void load(Observable<RestModel.RestData<T>> request, final List<T> target, final Runnable then) {
        pb.setVisibility(View.VISIBLE);
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RestModel.RestData<T>>() {
                    public void onNext(RestModel.RestData<T> response) {
                        target.clear();
                        if (response != null && response.data != null) {
                            target.addAll(response.data);
                        }
                        then.run();
                    }

                    public void onCompleted() {
                        pb.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    public void onError(Throwable e) {
                        onCompleted();
                    }
                });
    }

    private void loadShops() {
        String nonce = SignUtil.generateNonce(this);
        // The brand request signs the nonce alone; the price request signs the shop id followed by
        // the nonce.
        load(api().getGoldShops("YOUR_APP_KEY", nonce, SignUtil.sign(nonce)), shops, new Runnable() {
            public void run() {
                shopAdapter.notifyDataSetChanged();
                // If the list is empty, the prices on show are left as they are.
                if (shops.size() > 0) {
                    boolean kept = false;
                    for (GoldShopObj shop : shops) {
                        // On the first load shopId is null, so no brand matches and the first one
                        // is shown.
                        kept |= shop.getID().equals(shopId);
                    }
                    if (!kept) {
                        showShop(shops.get(0).getID(), shops.get(0).getBRAND());
                    } else {
                        // A brand that is still listed is shown again under the title already
                        // displayed.
                        showShop(shopId, title.getText().toString());
                    }
                }
            }
        });
    }

    private void showShop(String id, String name) {
        // shopId and the title are set before the request, so a refresh during the load keeps this
        // brand.
        shopId = id;
        title.setText(name);
        String nonce = SignUtil.generateNonce(this);
        load(api().getShopPrices("YOUR_APP_KEY", id, nonce, SignUtil.sign(id + nonce)), prices, new Runnable() {
            public void run() {
                priceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the brands first; their callback then reloads the prices.
        loadShops();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
