/*
 * Lists every Paijia loaded from RateRepository when the adapter is built, showing flag, code and
 * name for each row. Rows whose code is among the saved codes from PreferenceUtil get a single
 * mark icon. Taps go to an OnItemContentClickListener along with the row position and its Paijia.
 * The quote list is fixed at construction, while the saved mark is read again from preferences on
 * each bind.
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
import com.zennoza.gold.m225.data.Uer;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

/**
 * 牌价列表的适配器
 */
public class PaijiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    IndexableAdapter.OnItemContentClickListener clickListener;
    private List<Paijia> quotes;

    public void setClickListener(IndexableAdapter.OnItemContentClickListener<Paijia> clickListener) {
        this.clickListener = clickListener;
    }

    public PaijiaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Loaded once, and there is no setter, so showing changed quotes needs a new adapter.
        quotes = RateRepository.getInstance(context).loadPaijias();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own row layout, but the holder looks up the same view ids as the other list
        // adapters.
        View view = LayoutInflater.from(context).inflate(R.layout.m225_paijia_index_able_item, parent, false);
        return new PaijiaListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 设置item
        PaijiaListItemHolder itemHolder = (PaijiaListItemHolder) holder;
        final Paijia quote = quotes.get(position);
        itemHolder.flagView.setBackgroundResource(
                DataInitHelper.getFlagResId(context, quote.getCode().toLowerCase()));
        itemHolder.codeView.setText(quote.getCode());
        itemHolder.nameView.setText(quote.getName());
        // There is no base icon here, so every saved code gets the same mark.
        if (isSaved(quote.getCode())) {
            itemHolder.flagMark.setVisibility(View.VISIBLE);
            itemHolder.flagMark.setImageResource(R.drawable.m225_index_exist);
        } else {
            itemHolder.flagMark.setVisibility(View.GONE);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the listener must be set before rows can be
                // tapped; the position is the one captured at bind time.
                clickListener.onItemClick(v, position, position, quote);
            }
        });

    }

    @Override
    public int getItemCount() {
        return quotes == null ? 0 : quotes.size();
    }

    public boolean isSaved(String code) {
        // Reads the saved codes from preferences on every call, and the result is whatever
        // contains returns on that value.
        return PreferenceUtil.getMyPaijiaCode(context).contains(code);
    }

    /**
     * 列表项布局的holder
     */
    private class PaijiaListItemHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private ImageView flagMark;


        public PaijiaListItemHolder(View view) {
            super(view);
            flagView = (ImageView) view.findViewById(R.id.index_country_iv);
            codeView = (TextView) view.findViewById(R.id.index_code_tv);
            nameView = (TextView) view.findViewById(R.id.index_exname_tv);
            flagMark = (ImageView) view.findViewById(R.id.index_isFlag);
        }
    }
}
