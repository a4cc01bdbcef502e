/*
 * Feeds the indexable list library with IndexUer entries, creating index title rows and content
 * rows that show flag, code and name. A content row is marked when its code belongs to the
 * repository rates or to the current rate held in SharedPreferences. The row whose code equals the
 * stored "code" gets a base icon, and other saved rows get a plain mark. isSaved rebuilds the
 * saved list on every content bind, so the marks follow the stored data without a separate
 * refresh.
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
 * 索引参照汇率的适配器
 */
public class IndexAdapter extends IndexableAdapter<IndexUer> {

    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences prefs;
    private List<Uer> rates;

    public IndexAdapter(Context context, SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs = prefs;
        // Builds the list the same way isSaved does, from repository rates plus one entry taken
        // from prefs. isSaved replaces it, so this copy only matters until the first content bind.
        rates = RateRepository.getInstance(context).loadUers();
        rates.add(buildCurrentRate());
    }

    /**
     * 创建标题布局的holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows show the index label the library passes to onBindTitleViewHolder.
        View view = inflater.inflate(R.layout.m225_title_index_item, parent, false);
        return new IndexTitleHolder(view);
    }

    /**
     * 创建列表项布局的holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.m225_index_able_item, parent, false);
        return new IndexItemHolder(view);
    }

    /**
     * 绑定标题布局
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
        ((IndexTitleHolder) holder).titleView.setText(title);
    }

    /**
     * 绑定列表项布局
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, IndexUer uer) {
        // 设置item
        IndexItemHolder itemHolder = (IndexItemHolder) holder;
        itemHolder.flagView.setBackgroundResource(
                DataInitHelper.getFlagResId(context, uer.getCode().toLowerCase()));
        itemHolder.codeView.setText(uer.getCode());
        itemHolder.nameView.setText(uer.getName());
        if (isSaved(uer.getCode())) {
            itemHolder.flagMark.setVisibility(View.VISIBLE);
            // The stored "code" marks the current base, so a saved row with an equal code gets the
            // base icon instead of the plain mark.
            String code = prefs.getString("code", "1");
            if (code.equals(uer.getCode())) {
                itemHolder.flagMark.setImageResource(R.drawable.m225_is_base);
            } else {
                itemHolder.flagMark.setImageResource(R.drawable.m225_index_exist);
            }
        } else {
            // Set on every bind, using GONE so the space collapses, because a recycled holder may
            // still show the mark from an earlier row.
            itemHolder.flagMark.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads the repository rates and appends the prefs entry on each call, then scans linearly
     * with equals. Matching is case-sensitive and stops at the first hit.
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
     * Assembles a Uer from seven prefs keys, passed in the order name, code, trade unit, middle
     * price, scaler, update time, country.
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
     * 标题布局的holder
     */
    private class IndexTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public IndexTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * 列表项布局的holder
     */
    private class IndexItemHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private ImageView flagMark;


        public IndexItemHolder(View view) {
            super(view);
            // These view ids match the ones the other list adapters look up in their item layouts.
            flagView = (ImageView) view.findViewById(R.id.index_country_iv);
            codeView = (TextView) view.findViewById(R.id.index_code_tv);
            nameView = (TextView) view.findViewById(R.id.index_exname_tv);
            flagMark = (ImageView) view.findViewById(R.id.index_isFlag);
        }
    }
}
