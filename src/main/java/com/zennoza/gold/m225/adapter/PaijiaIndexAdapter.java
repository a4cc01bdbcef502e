/*
 * Feeds the indexable list library with Paijia entries, creating index title rows and content rows
 * that show flag, code and name. A content row gets the saved mark when PreferenceUtil's saved
 * codes contain its code. Those codes are read again on every bind, and there is only one mark
 * icon.
 */
package com.zennoza.gold.m225.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.data.Paijia;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 * 牌价索引的适配器
 */
public class PaijiaIndexAdapter extends IndexableAdapter<Paijia> {

    private LayoutInflater inflater;
    private Context context;
    private List<Paijia> quotes;

    public PaijiaIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The quotes are read from the repository once, when the adapter is built.
        quotes = RateRepository.getInstance(context).loadPaijias();
    }

    /**
     * 创建标题布局的holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows show the index label the library passes to onBindTitleViewHolder.
        View view = inflater.inflate(R.layout.m225_title_index_item, parent, false);
        return new PaijiaTitleHolder(view);
    }

    /**
     * 创建列表项布局的holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Content rows reuse the same layout as the rate index adapters, not the layout
        // PaijiaAdapter inflates.
        View view = inflater.inflate(R.layout.m225_index_able_item, parent, false);
        return new PaijiaItemHolder(view);
    }

    /**
     * 绑定标题布局
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
        ((PaijiaTitleHolder) holder).titleView.setText(title);
    }

    /**
     * 绑定列表项布局
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Paijia quote) {
        // 设置item
        PaijiaItemHolder itemHolder = (PaijiaItemHolder) holder;
        itemHolder.flagView.setBackgroundResource(
                DataInitHelper.getFlagResId(context, quote.getCode().toLowerCase()));
        itemHolder.codeView.setText(quote.getCode());
        itemHolder.nameView.setText(quote.getName());
        // Re-checked on every bind because holders are recycled across rows.
        if (isSaved(quote.getCode())) {
            itemHolder.flagMark.setVisibility(View.VISIBLE);
            itemHolder.flagMark.setImageResource(R.drawable.m225_index_exist);
        } else {
            // GONE collapses the mark's space, so an unsaved row shows no gap.
            itemHolder.flagMark.setVisibility(View.GONE);
        }

    }

    /**
     * Public, and reads the saved codes from preferences on every call, so it always reflects the
     * latest stored value.
     */
    public boolean isSaved(String code) {
        return PreferenceUtil.getMyPaijiaCode(context).contains(code);
    }

    /**
     * 标题布局的holder
     */
    private class PaijiaTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public PaijiaTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * 列表项布局的holder
     */
    private class PaijiaItemHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private ImageView flagMark;


        public PaijiaItemHolder(View view) {
            super(view);
            flagView = (ImageView) view.findViewById(R.id.index_country_iv);
            codeView = (TextView) view.findViewById(R.id.index_code_tv);
            nameView = (TextView) view.findViewById(R.id.index_exname_tv);
            flagMark = (ImageView) view.findViewById(R.id.index_isFlag);
        }
    }
}
