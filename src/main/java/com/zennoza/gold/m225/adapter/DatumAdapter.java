/*
 * Shows a list of Uer entries as rows with a flag, code, name and a rate in a digital-style font,
 * and redraws the whole list after a swipe. onCreateViewHolder and onBindViewHolder pass straight
 * to createHolder and bindHolder, which inflate a DatumHolder and fill it from the item at that
 * position. Each bind pushes the adapter's current select listener into the holder, while the
 * holder's click handler reads the click listener directly from the adapter. The rate text comes
 * from one of four DecimalFormat instances built once in the constructor, chosen by how the scaler
 * string is written.
 */
package com.zennoza.gold.m225.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.zennoza.gold.m225.data.Uer;
import com.zennoza.gold.exchange.listener.ActionListener;
import com.zennoza.gold.exchange.listener.ItemSwipeListener;
import com.zennoza.gold.exchange.listener.PositionListener;
import com.zennoza.gold.exchange.listener.ViewClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 汇率单的适配器
 */
public class DatumAdapter extends RecyclerView.Adapter implements ItemSwipeListener {

    /**
     * Kept by reference and not copied, so changes the owner makes to this list show up at the
     * next count or bind.
     */
    private List<Uer> items;
    private Context context;
    private DecimalFormat plainFormat, oneDecimalFormat, twoDecimalFormat, flexFormat;
    /**
     * Scratch value for the latest bind: each bind overwrites it before reading it, so nothing
     * carries over between rows.
     */
    private String formattedRate;


    private ViewClickListener clickListener;// item 点击事件
    private PositionListener selectListener;// 位置选择事件
    private ActionListener refreshListener;// 刷新列表事件

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DatumHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // 设置item点击事件
    public void setClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 设置位置选择事件
    public void setSelectListener(PositionListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setRefreshListener(ActionListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public DatumAdapter(List<Uer> items, Context context) {
        this.items = items;
        this.context = context;
        // The trailing dot keeps the decimal separator but allows no fraction digits, so 1234.0
        // prints as "1,234." in a comma-grouping locale.
        plainFormat = new DecimalFormat(",###.");
        oneDecimalFormat = new DecimalFormat(",##0.0");
        // Always exactly two fraction digits, for example 12.3456 becomes "12.35".
        twoDecimalFormat = new DecimalFormat(",##0.00");
        // Up to two fraction digits with trailing zeros dropped, so 12.5 stays "12.5" and 1234
        // becomes "1,234".
        flexFormat = new DecimalFormat(",###.##");
    }

    /**
     * 加载item布局
     */
    public DatumHolder createHolder(ViewGroup parent, int viewType) {
        return new DatumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m225_datum_item, parent, false), context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     *绑定布局
     */
    public void bindHolder(DatumHolder holder, int position) {
        // The select listener is reassigned on every bind, so a recycled holder picks up whichever
        // listener the adapter holds now.
        holder.bind(items.get(position));
        holder.setSelectListener(selectListener);
    }

    /**
     * 监听item的点击事件
     */
    class DatumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private TextView rateView;
        private Context context;
        private PositionListener selectListener;

        public void setSelectListener(PositionListener selectListener) {
            this.selectListener = selectListener;
        }

        public DatumHolder(View view, Context context) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            // The font is loaded from assets once per holder, not once per bind, and only the rate
            // text uses it.
            Typeface face = Typeface
                    .createFromAsset(DatumAdapter.this.context.getAssets(), "fonts/DIGIFAW_1.TTF");
            flagView = (ImageView) view.findViewById(R.id.datum_country_iv);
            nameView = (TextView) view.findViewById(R.id.datum_codeName_tv);
            codeView = (TextView) view.findViewById(R.id.datum_code_tv);
            rateView = (TextView) view.findViewById(R.id.datum_rmb_tv);
            rateView.setTypeface(face);
        }
        @Override
        public void onClick(View view) {
            // Nothing happens unless both listeners are set. The rate view goes out first and the
            // adapter position second, and that position can be RecyclerView.NO_POSITION while an
            // update is pending.
            if (selectListener != null && clickListener != null) {
                clickListener.onViewClick(rateView);
                selectListener.onPosition(getAdapterPosition());
            }
        }

        /**
         * 绑定数据
         */
        public void bind(Uer uer) {
            codeView.setText(uer.getCode());
            // Longer names get smaller text for both name and rate, in sp: more than 10 chars
            // gives 12/15, 7 to 10 gives 14/18, 5 or 6 gives 18/20, and anything else gives 20/22.
            // For example, a 6-char name gets 18/20.
            if (uer.getName().length() > 10) {
                nameView.setTextSize(12);
                rateView.setTextSize(15);
            } else if (uer.getName().length() > 6) {
                nameView.setTextSize(14);
                rateView.setTextSize(18);
            } else if (uer.getName().length() > 4) {
                nameView.setTextSize(18);
                rateView.setTextSize(20);
            } else {
                nameView.setTextSize(20);
                rateView.setTextSize(22);
            }
            nameView.setText(uer.getName());
            String scaler = uer.getScaler();
            // The scaler must parse as a number or parseDouble throws; the string itself, not the
            // double, decides which format is used.
            double middleRate = Double.parseDouble(scaler);
            // The checks run in order: trailing dot, then trailing ".0", then the count of digits
            // after the dot. So "12." uses plainFormat, "12.0" uses oneDecimalFormat, "12.5" uses
            // flexFormat, "12.50" uses twoDecimalFormat, and "1234" with no dot uses flexFormat.
            if (scaler.indexOf(".") != -1) {
                if (".".equals(scaler.substring(scaler.length() - 1))) {
                    formattedRate = plainFormat.format(middleRate);
                } else if (".0".equals(scaler.substring(scaler.length() - 2, scaler.length()))) {
                    formattedRate = oneDecimalFormat.format(middleRate);
                } else {
                    // Counts the characters after the dot. For "6.8245" that is 6 - (1 + 1) = 4,
                    // so the two-decimal format applies.
                    int length = scaler.length() - (scaler.indexOf(".") + 1);
                    if (length == 1) {
                        formattedRate = flexFormat.format(middleRate);
                    } else {
                        formattedRate = twoDecimalFormat.format(middleRate);
                    }
                }
            } else {
                formattedRate = flexFormat.format(middleRate);
            }
            rateView.setText(formattedRate);
            // The flag drawable is looked up by the lowercase code through DataInitHelper.
            flagView.setBackgroundResource(DataInitHelper.getFlagResId(context, uer.getCode().toLowerCase()));
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // 刷新列表
        if (refreshListener != null) refreshListener.onAction();
        // The refresh action runs before the redraw, so any change it makes to the shared list is
        // shown when every row is rebound.
        notifyDataSetChanged();
    }
}
