/*
 * Extends the news list of the 要闻 column with a header that rotates a banner of the first two
 * articles and shows three quote tiles. bindHeader builds the banner from the current list items
 * and redraws the tiles from the last stored prices. requestPrices fetches those prices when the
 * view is created and on every refresh. A main-thread Handler advances the banner every 5 seconds
 * between onResume and onPause, and the price subscription is dropped in onDestroyView.
 * headerHolder, bannerAdapter and prices are shared by these paths, so each path checks them for
 * null first.
 */
package com.zennoza.gold.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m111.adapter.NewsBannerAdapter;
import com.zennoza.gold.m131.data.Const131;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.data.NewsShowPrice;
import com.zennoza.gold.m131.holder.NewsViewHolder;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 要闻 (FX02): the news list with a header row holding a banner of the first two articles and
 * three quote tiles (US dollar index, spot gold, crude oil).
 */
public class NewsListFragment2 extends NewsListFragment {

    /**
     * Quotes of the tiles, "exchange|code" in tile order (_usd, _xau, _conc).
     */
    private static final String PRICE_CODES = "WH|USD,WGJS|XAU,NYMEX|CONC";
    /**
     * Upper bound on banner pages; fewer are shown when the list holds fewer articles.
     */
    private static final int BANNER_COUNT = 2;

    /**
     * Header last passed to bindHeader; while it is null, showPrices does nothing and the banner
     * timer only reschedules itself.
     */
    private NewsViewHolder headerHolder;
    private NewsBannerAdapter bannerAdapter;
    /**
     * Comma-joined nids of the current banner pages, such as "11,12,". Each bind compares against
     * it to decide whether the adapter must be rebuilt.
     */
    private String bannerNids;
    /**
     * Last price list received; it is kept so a rebind redraws the tiles without a new request.
     */
    private List<NewsShowPrice> prices;
    /**
     * The pending price request. It is unsubscribed before a new one starts and when the view is
     * destroyed.
     */
    private Subscriber<RestModel.RestData<NewsShowPrice>> priceSubscriber;
    private final Handler bannerHandler = new Handler();
    private final Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (headerHolder != null && bannerAdapter != null && bannerAdapter.getCount() > 1) {
                // The index wraps around: with 2 pages on item 1, next is (1 + 1) % 2 = 0, and
                // that jump back to 0 is made without animation.
                int next = (headerHolder.imagePager.getCurrentItem() + 1) % bannerAdapter.getCount();
                headerHolder.imagePager.setCurrentItem(next, next != 0);
            }
            // Reschedules even when nothing rotated, so banner pages that arrive later start
            // turning without another post.
            bannerHandler.postDelayed(this, 5000);
        }
    };

    public NewsListFragment2() {
        // NewsSlidingF creates this page without arguments.
        Bundle args = new Bundle();
        args.putInt("current_item_position", 0);
        args.putInt("news_position", 0);
        args.putString("news_column", Const131.NEWS_YAO_WEN_COLUMN);
        args.putString("come4", Const131.NEWS_YAO_WEN_COME4);
        setArguments(args);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestPrices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the callback first keeps a repeated onResume from stacking a second loop, which
        // would double the rotation speed.
        bannerHandler.removeCallbacks(bannerRunnable);
        bannerHandler.postDelayed(bannerRunnable, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerHandler.removeCallbacks(bannerRunnable);
    }

    @Override
    public void onDestroyView() {
        // Cancels an outstanding price request so its answer does not reach the header of a
        // destroyed view.
        if (priceSubscriber != null) {
            priceSubscriber.unsubscribe();
            priceSubscriber = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestPrices();
    }

    @Override
    protected void bindHeader(NewsViewHolder holder) {
        // Only a header holder with a banner pager is bound; otherwise the method returns before
        // anything is set.
        if (holder.imagePager == null) {
            return;
        }
        headerHolder = holder;
        List<NewsItem> top = new ArrayList<NewsItem>();
        for (int i = 0; i < BANNER_COUNT && i < getNewsCount(); i++) {
            top.add(getNewsItem(i));
        }
        // The tag marks a pager that already has the page listener, so rebinding the same holder
        // adds the listener only once.
        if (holder.imagePager.getTag() == null) {
            holder.imagePager.setTag(Boolean.TRUE);
            holder.imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showBannerTitle(position);
                }
            });
        }
        // The pages are rebuilt only when the banner articles changed, so a rebind keeps the page.
        String nids = "";
        for (NewsItem item : top) {
            nids += item.nid + ",";
        }
        // The pages are rebuilt when the holder carries a different adapter or the article set
        // changed.
        if (holder.imagePager.getAdapter() != bannerAdapter || !nids.equals(bannerNids)) {
            bannerNids = nids;
            bannerAdapter = new NewsBannerAdapter(getContext(), Const131.NEWS_YAO_WEN_COLUMN, top);
            holder.imagePager.setAdapter(bannerAdapter);
        }
        // Re-syncs the title and the indicator with the page the pager currently shows.
        showBannerTitle(holder.imagePager.getCurrentItem());
        showPrices();
    }

    private void showBannerTitle(int position) {
        // The position indexes the list items, so a position beyond the loaded news is ignored.
        if (headerHolder == null || position >= getNewsCount()) {
            return;
        }
        if (headerHolder.headTitle != null) {
            headerHolder.headTitle.setText(getNewsItem(position).title);
        }
        // Indicator buttons are matched to pages by child index.
        if (headerHolder.indicatorGroup != null && headerHolder.indicatorGroup.getChildAt(position) instanceof RadioButton) {
            ((RadioButton) headerHolder.indicatorGroup.getChildAt(position)).setChecked(true);
        }
    }

    private void requestPrices() {
        // Without a network no request is made, and the tiles keep their last values.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        String time = SignUtil.getTimestamp(getContext());
        // The request is signed over the code list plus the timestamp, and both are also sent as
        // parameters.
        String key = SignUtil.sign(PRICE_CODES + time);
        if (priceSubscriber != null) {
            priceSubscriber.unsubscribe();
        }
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                        .getCustomPrices("YOUR_API_KEY", PRICE_CODES, time, key),
                priceSubscriber = new Subscriber<RestModel.RestData<NewsShowPrice>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so the tiles keep showing the previous prices.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RestModel.RestData<NewsShowPrice> response) {
                        if (response != null && response.data != null) {
                            prices = response.data;
                            showPrices();
                        }
                    }
                });
    }

    /**
     * Fills the tiles: red and an up arrow when the last price is above the previous close, green
     * and a down arrow when below, grey when unchanged.
     */
    private void showPrices() {
        if (headerHolder == null || prices == null || headerHolder.lastPrices == null) {
            return;
        }
        String[] codes = PRICE_CODES.split(",");
        // The i-th price is paired with the i-th entry of PRICE_CODES, and at most three tiles are
        // filled.
        for (int i = 0; i < 3 && i < prices.size() && headerHolder.lastPrices[i] != null; i++) {
            final NewsShowPrice price = prices.get(i);
            // The pipe is escaped because split takes a regex; "WH|USD" gives "WH".
            final String exchange = codes[i].split("\\|")[0];
            double change = parse(price.getLast()) - parse(price.getLastClose());
            if (price.getUpDown() == null) {
                // Example: with last 1205.5, close 1200 and 2 decimals, the computed change reads
                // "5.50".
                price.setUpDown(String.format("%." + price.getDecimal() + "f", change));
            }
            if (price.getUpDownRate() == null) {
                double close = parse(price.getLastClose());
                // For the same prices the rate is 5.5 * 100 / 1200 = 0.458…, shown as "0.46". A
                // close of 0 gives 0 instead of a division by zero.
                price.setUpDownRate(String.format("%.2f", close == 0 ? 0 : change * 100 / close));
            }
            int color = change > 0 ? R.color.red_graph : (change < 0 ? R.color.green_graph : R.color.grey_graph);
            int textColor = getResources().getColor(color);
            headerHolder.lastPrices[i].setText(price.getLast());
            headerHolder.lastPrices[i].setTextColor(textColor);
            headerHolder.priceChanges[i].setText(price.getUpDown());
            headerHolder.priceChanges[i].setTextColor(textColor);
            headerHolder.changeRates[i].setText(price.getUpDownRate() + "%");
            headerHolder.changeRates[i].setTextColor(textColor);
            if (change == 0) {
                headerHolder.arrowIcons[i].setVisibility(View.GONE);
            } else {
                headerHolder.arrowIcons[i].setVisibility(View.VISIBLE);
                headerHolder.arrowIcons[i].setImageResource(change > 0 ? R.drawable.m121arraw_red : R.drawable.m121arraw_green);
            }
            // A tap opens the quote detail for this tile's product. The exchange prefix is passed
            // twice, and the product name is used when the exchange name is null.
            headerHolder.priceLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openPriceInfo(getContext(), "hq", price.getCode(), price.getName(), exchange, exchange,
                            price.getExName() == null ? price.getName() : price.getExName(), String.valueOf(price.getDecimal()),
                            price.getLast(), price.getOpen(), price.getHigh(), price.getLow(), price.getLastClose(),
                            price.getUpDown(), price.getUpDownRate(), price.getQuoteTime(), price.getStart(),
                            price.getMiddle(), price.getEnd(), price.getDraw());
                }
            });
        }
    }

    /**
     * Returns 0 for null or unparseable text, since Double.parseDouble throws for both.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
