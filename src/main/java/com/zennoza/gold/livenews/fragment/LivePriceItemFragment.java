/*
 * One page of the live-price pager: a one-row, three-column grid of up to three quotes drawn by
 * PriceAdapter. The parent calls setData before the view exists, and onCreateView builds the
 * adapter from those fields. refreshData replaces both lists and rebuilds the adapter through
 * handler message 1010. updateItem replaces one slot and refreshes just that cell through message
 * 1011. Both messages do nothing until the adapter exists.
 */
package com.zennoza.gold.livenews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.newsflash.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时价格 实时页面
 */
public class LivePriceItemFragment extends Fragment {

    private Context context;

    private RecyclerView recyclerView;

    private PriceAdapter adapter;
    /**
     * Three slots, some possibly null when the page is not full.
     */
    private String[] symbols;
    /**
     * Starts empty so onCreateView works even if setData was never called.
     */
    private List<PriceData> quotes = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m132news_flash_live_price_item_f, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);

        // Three spans put the three quotes side by side.
        final GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        // The adapter gets the current list objects, so replacing the fields later needs a new
        // adapter.
        adapter = new PriceAdapter(context, quotes, symbols);
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setData(List<PriceData> quotes, String[] symbols) {
        this.quotes = quotes;
        this.symbols = symbols;
    }

    /**
     * Only stores the lists and posts 1010; the adapter is swapped when the handler runs.
     */
    public void refreshData(List<PriceData> quotes, String[] symbols) {
        this.quotes = quotes;
        this.symbols = symbols;
        handler.sendEmptyMessage(1010);
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    // Before onCreateView the adapter is null and the message is dropped, but
                    // onCreateView still picks up the stored lists.
                    if (adapter != null) {
                        adapter = new PriceAdapter(context, quotes, symbols);
                        recyclerView.setAdapter(adapter);
                    }
                    break;

                case 1011:
                    if (adapter != null) {
                        // arg1 carries the slot set by updateItem.
                        int position = msg.arg1;
                        adapter.notifyItemChanged(position);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void updateItem(PriceData data, int updateIndex) {
        // A slot beyond the page's list is ignored, e.g. slot 2 on a page holding two quotes.
        if (quotes != null && quotes.size() > updateIndex) {
            // Insert then remove the next element replaces in place: [A,B,C] with X at 1 becomes
            // [A,X,B,C], then [A,X,C].
            quotes.add(updateIndex, data);
            quotes.remove(updateIndex + 1);
            final Message msg = handler.obtainMessage();
            msg.what = 1011;
            msg.arg1 = updateIndex;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
