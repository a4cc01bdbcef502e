/*
 * Shows a plain, non-indexed list of IndexUer entries with the same row layout and saved-mark
 * rules as the indexable rate adapter, and reports taps through the library's
 * OnItemContentClickListener. Rows come from setItems. isSaved rebuilds the saved set on each bind
 * from RateRepository plus the current rate read from preferences. Items and the click listener
 * must be set before rows are shown or tapped.
 */
package com.zennoza.gold.m225.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Uer;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 * 索引汇率列表的适配器
 */
public class IndexUerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IndexUer> items;
    private LayoutInflater inflater;
    private List<Uer> rates;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Invoked with no null check when a row is tapped, so it must be set first.
     */
    IndexableAdapter.OnItemContentClickListener clickListener;

    public void setClickListener(IndexableAdapter.OnItemContentClickListener<Uer> clickListener) {
        this.clickListener = clickListener;
    }

    public IndexUerAdapter(Context context, SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs = prefs;
        rates = RateRepository.getInstance(context).loadUers();
        // Appending the current rate means a row with the stored code counts as saved even if the
        // repository list lacks it.
        rates.add(buildCurrentRate());
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller must trigger the redraw.
     */
    public void setItems(List<IndexUer> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m225_index_able_item, parent, false);
        return new IndexUerItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 设置item
        IndexUerItemHolder itemHolder = (IndexUerItemHolder) holder;
        // Captured as final for the click closure, and the same position goes into both position
        // arguments of onItemClick.
        final IndexUer uer = items.get(position);
        itemHolder.flagView.setBackgroundResource(
                DataInitHelper.getFlagResId(context, uer.getCode().toLowerCase()));
        itemHolder.codeView.setText(uer.getCode());
        itemHolder.nameView.setText(uer.getName());
        if (isSaved(uer.getCode())) {
            itemHolder.flagMark.setVisibility(View.VISIBLE);
            // A saved row whose code equals the stored "code" gets the base icon; every other
            // saved row gets the plain mark.
            String code = prefs.getString("code", "1");
            if (code.equals(uer.getCode())) {
                itemHolder.flagMark.setImageResource(R.drawable.m225_is_base);
            } else {
                itemHolder.flagMark.setImageResource(R.drawable.m225_index_exist);
            }
        } else {
            // Reset on every bind because recycled holders keep the visibility from the row they
            // showed before.
            itemHolder.flagMark.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind, so a tap reports this row's position
        // and item.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position, position, uer);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Reloads from RateRepository and appends the prefs entry each call, then compares codes
     * case-sensitively and stops at the first match.
     */
    private boolean isSaved(String code) {
        rates = RateRepository.getInstance(context).loadUers();
        rates.add(buildCurrentRate());
        for (Uer rate : rates) {
            if (rate.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the seven prefs keys in the order the Uer constructor takes them: name, code, trade
     * unit, middle price, scaler, update time, country.
     */
    private Uer buildCurrentRate() {
        String name = prefs.getString("name", "");
        String code = prefs.getString("code", "");
        String tradeUnit = prefs.getString("tradeunit", "");
        String middlePrice = prefs.getString("middleprice", "");
        String scaler = prefs.getString("scaler", "");
        String updateTime = prefs.getString("updatetime", "");
        String country = prefs.getString("country", "");
        return new Uer(name, code, tradeUnit, middlePrice, scaler, updateTime, country);

    }

    /**
     * 列表项布局的holder
     */
    private class IndexUerItemHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private ImageView flagMark;


        public IndexUerItemHolder(View view) {
            super(view);
            flagView = (ImageView) view.findViewById(R.id.index_country_iv);
            codeView = (TextView) view.findViewById(R.id.index_code_tv);
            nameView = (TextView) view.findViewById(R.id.index_exname_tv);
            flagMark = (ImageView) view.findViewById(R.id.index_isFlag);
        }
    }
}
