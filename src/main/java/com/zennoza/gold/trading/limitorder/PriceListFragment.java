/*
 * Shows market quotes as a list, filtered and ordered by the configured trade codes, with buy and
 * sell prices colored by their change since the previous quote set. refreshPrices reads the
 * current and previous prices from PriceCache, rebuilds priceList and posts message 9900, which
 * the handler turns into an adapter redraw. The host context must implement PriceListListener, or
 * onAttach throws. Its getShowType sets the detailed mode on each refresh, and it receives row
 * taps. showDetails and hideDetails flip that mode and post the same redraw message.
 */
package com.zennoza.gold.trading.limitorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.utils.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PriceListFragment extends Fragment {

    /**
     * Assigned in onAttach; refreshPrices reads the show type from it and every row click reports
     * to it.
     */
    PriceListListener listener;
    private List<PriceData> allPrices;
    private List<PriceData> priceList;
    /**
     * Snapshot of the prior quotes, taken on each refresh; getView compares against it to choose
     * the up, down or unchanged color.
     */
    private List<PriceData> previousPrices;
    private PriceAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    private LayoutInflater inflater;

    /**
     * When true, rows show time, high and low and enlarged last digits. Each refreshPrices call
     * resets it from listener.getShowType(), so showDetails and hideDetails only last until the
     * next refresh.
     */
    private boolean detailed = true;
    private ArrayList<String> priceCodes;
    private Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * posting 9900 moves the adapter redraw onto that thread whatever thread called refreshPrices.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9900: {
                    notifyDataChanged();
                    break;
                }
                default:
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that does not implement PriceListListener fails here, so every later use of
            // listener can assume it is set.
            listener = (PriceListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Codes are reloaded on every resume, so configuration changes made while paused apply
        // before the list is rebuilt.
        priceCodes = TradeConfigManager.getInstance().getTradeCodes(context);
        refreshPrices();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_pricelist_fg, container, false);
        // Kept for PriceAdapter.getView, which inflates rows with it; this needs the fragment to
        // be attached to an activity.
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.priceListView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        adapter = new PriceAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Synchronized so two overlapping refreshes cannot interleave the clear and refill of
     * priceList. If the cache returns null or an empty list, priceList keeps its earlier contents.
     */
    public synchronized void refreshPrices() {
        detailed = listener.getShowType() == 1 ? true : false;
        previousPrices = PriceCache.getInstance().getPreviousPrices();
        if (allPrices != null) {
            allPrices.clear();
        }
        allPrices = PriceCache.getInstance().getPrices();
        if (allPrices != null && allPrices.size() > 0) {

            if (priceList != null) {
                priceList.clear();
            }
            // Fallback for when onResume found no codes, so a later refresh can still pick them
            // up.
            if (priceCodes == null || priceCodes.size() == 0) {
                priceCodes = TradeConfigManager.getInstance().getTradeCodes(context);
            }
            if (priceCodes != null && priceCodes.size() > 0) {
                if (priceList == null) {
                    priceList = new ArrayList<PriceData>();
                }
                {
                    // 按品种代码的顺序筛选行情
                    for (int i = 0; i < priceCodes.size(); i++)
                    {
                        // For each code, the first quote whose code matches is taken, so the
                        // output follows code order. For example, codes [A, B] and quotes [B, C,
                        // A] give [A, B]. Codes with no quote are skipped, and a code listed twice
                        // adds its quote twice.
                        for (int j = 0; j < allPrices.size(); j++) {
                            if (priceCodes.get(i).equals(allPrices.get(j).getPriceExCodeT())) {
                                priceList.add(allPrices.get(j));
                                break;
                            }
                        }
                    }

                }
            } else {
                // With no codes configured, every cached quote is shown in cache order, and
                // priceList refers to the same list object.
                priceList = allPrices;
            }
        }
        // The spinner stays visible while there is nothing to show. A redraw is posted either way,
        // so an emptied list also clears the rows.
        if (priceList != null && priceList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            handler.sendEmptyMessage(9900);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(9900);
        }
    }

    public void notifyDataChanged() {
        // context is null before attach and adapter is null before onCreateView; a message that
        // arrives earlier is ignored.
        if (context != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showDetails() {
        // Both toggles do nothing on an empty list and post a redraw only when the flag actually
        // changes.
        if (priceList == null || priceList.size() == 0) {
            return;
        }
        if (detailed) {
            return;
        } else {
            detailed = true;
        }
        handler.sendEmptyMessage(9900);
    }

    public void hideDetails() {
        if (priceList == null || priceList.size() == 0) {
            return;
        }
        if (detailed) {
            detailed = false;
        } else {
            return;
        }
        handler.sendEmptyMessage(9900);
    }

    /**
     * Reads the fragment's priceList and detailed fields directly, so a redraw always reflects the
     * latest refresh.
     */
    private class PriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return priceList == null ? 0 : priceList.size();
        }

        @Override
        public Object getItem(int position) {
            return getPriceData(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as is, so every text, color and visibility below is set on
            // each bind to overwrite the previous row's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.t_buy_sell_list_item, null);
            }

            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView price_code = (TextView) convertView.findViewById(R.id.price_name);
            TextView price_code2 = (TextView) convertView.findViewById(R.id.price_code);
            TextView priceBuy = (TextView) convertView.findViewById(R.id.price_buy);
            TextView price_l = (TextView) convertView.findViewById(R.id.price_l);
            TextView price_low = (TextView) convertView.findViewById(R.id.price_low);
            TextView priceSell = (TextView) convertView.findViewById(R.id.price_sell);
            TextView price_h = (TextView) convertView.findViewById(R.id.price_h);
            TextView price_high = (TextView) convertView.findViewById(R.id.price_high);

            String priceCode = priceList.get(position).getPriceExCodeT();
            DecimalFormat formater1 = TradeConfigManager.getInstance().getDecimalFormat(context, priceCode);

            price_code.setText(TradeConfigManager.getInstance().getDisplayName(context, priceCode));
            price_code2.setText(priceCode);

            String priceTTjbuy = priceList.get(position).getPriceTTJbuy();
            String priceTTjsell = priceList.get(position).getPriceTTJsell();
            String price_quotetime = "";

            // Prices arrive as strings and are parsed as float before the per-code format is
            // applied; a non-numeric string throws NumberFormatException here.
            String buyText = String.valueOf(formater1.format(Float.parseFloat(priceTTjbuy)));
            String sellText = String.valueOf(formater1.format(Float.parseFloat(priceTTjsell)));

            // Reset to the neutral color first so that a recycled row, or a code with no previous
            // quote, does not keep a stale color.
            priceBuy.setTextColor(getResources().getColor(R.color.item_title_color2));
            priceSell.setTextColor(getResources().getColor(R.color.item_title_color2));
            if (previousPrices != null && previousPrices.size() > 0) {
                Iterator<PriceData> it = previousPrices.iterator();

                while (it.hasNext()) {
                    PriceData lastPriceData = it.next();
                    if (priceCode.equals(lastPriceData.getPriceExCodeT())) {

                        String priceTTJbuy1 = lastPriceData.getPriceTTJbuy();
                        String priceTTJsell1 = lastPriceData.getPriceTTJsell();

                        // An identical string stays neutral, a higher value turns red and a lower
                        // one turns green. For example, a previous buy of 1800.5 and a current buy
                        // of 1801.0 give red.
                        if (priceTTjbuy.equals(priceTTJbuy1)) {
                            priceBuy.setTextColor(getResources().getColor(R.color.item_title_color2));
                        } else if (Float.parseFloat(priceTTjbuy) > Float.parseFloat(priceTTJbuy1)) {
                            priceBuy.setTextColor(getResources().getColor(R.color.red_graph));
                        } else {
                            priceBuy.setTextColor(getResources().getColor(R.color.green_graph));
                        }

                        if (priceTTjsell.equals(priceTTJsell1)) {
                            priceSell.setTextColor(getResources().getColor(R.color.item_title_color2));
                        } else if (Float.parseFloat(priceTTjsell) > Float.parseFloat(priceTTJsell1)) {
                            priceSell.setTextColor(getResources().getColor(R.color.red_graph));
                        } else {
                            priceSell.setTextColor(getResources().getColor(R.color.green_graph));
                        }

                        // Only the first previous quote with this code is compared.
                        break;
                    }
                }
            }

            if (detailed) {
                priceBuy.setText(PriceFormatter.enlargeLastDigits(buyText));
                priceSell.setText(PriceFormatter.enlargeLastDigits(sellText));
                tv_time.setVisibility(View.VISIBLE);
                price_l.setVisibility(View.VISIBLE);
                price_low.setVisibility(View.VISIBLE);
                price_h.setVisibility(View.VISIBLE);
                price_high.setVisibility(View.VISIBLE);

                price_quotetime = priceList.get(position).getPrice_quotetime();
                // Keeps the text from the first space to the end, including that space, so "X
                // 10:15:00" shows " 10:15:00". A string with no space makes indexOf return -1, and
                // substring then throws.
                tv_time.setText(price_quotetime.substring(price_quotetime.indexOf(" "), price_quotetime.length()));
                price_high.setText(String.valueOf(formater1.format(Float.parseFloat(priceList.get(position).getPrice_high()))));
                price_low.setText(String.valueOf(formater1.format(Float.parseFloat(priceList.get(position).getPrice_low()))));
            } else {
                priceBuy.setText(buyText);
                priceSell.setText(sellText);
                tv_time.setVisibility(View.GONE);
                price_l.setVisibility(View.GONE);
                price_low.setVisibility(View.GONE);
                price_h.setVisibility(View.GONE);
                price_high.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so that it captures this row's current
            // position. The size check covers a list that shrank after the row was drawn.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((priceList != null) && (priceList.size() > position)) {
                        listener.onpriceitemListsSelected(priceList.get(position), position);
                    }
                }
            });
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside priceList.
         */
        public PriceData getPriceData(int position) {
            return priceList.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Contract for the host: receive the tapped quote with its row index, and supply the show
     * type, where 1 means detailed.
     */
    public interface PriceListListener {
        void onpriceitemListsSelected(PriceData priceItemDataById, int position);

        int getShowType();
    }

}
