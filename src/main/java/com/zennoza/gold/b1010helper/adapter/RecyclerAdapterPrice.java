/*
 * Shows one price row per HelperSymData with name, last price, change and change rate, the rate
 * trimmed to one decimal digit when it has more. A tap opens PriceInfoA when exCode is "STOCK" and
 * PriceFA otherwise, passing symbol, name and exCode as extras. Bound values are copied into final
 * locals so the click listener keeps the values of the row it was bound for.
 */
package com.zennoza.gold.b1010helper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.ui.PriceInfoA;
import com.zennoza.gold.b1010helper.data.HelperSymData;

import java.util.List;

public class RecyclerAdapterPrice extends RecyclerView.Adapter<RecyclerAdapterPrice.MyViewHolder> {

    private List<HelperSymData> listData;
    Context context;

    public RecyclerAdapterPrice(Context con, List<HelperSymData> list) {
        this.context = con;
        this.listData = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        if (listData == null) {
            return 0;
        } else {
            return listData.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HelperSymData data = listData.get(position);

        // 这里定义控制ROW对应的变量
        // 助手显示价格 只显示这四个量
        final String id = data.id;
        final String type = data.type;
        final String symbol = data.symbol;
        final String name = data.name;
        final String status = data.status;

        final String pyCode = data.pyCode;
        final String exCode = data.exCode;


        String last = data.last;
        String rise = data.rise;
        String riseRange = data.riseRange;


        // All four fields are set on each bind, so a recycled row never keeps another symbol's
        // values.
        holder.price_name.setText(name);
        holder.price_last.setText(last);
        holder.price_updown.setText(rise);
        holder.price_updown_rate.setText(riseRange);

        // This keeps one digit after the decimal point and truncates rather than rounds: "-0.56%"
        // has its dot at index 2 and is cut at 4, giving "-0.5". A value with no dot is left as
        // received. The empty and null checks must come before length() is called.
        if (!"".equals(riseRange) && riseRange != null && riseRange.indexOf(".") >= 0 && riseRange.length() > riseRange.indexOf(".") + 2) {
            String shortRiseRange = riseRange.substring(0, riseRange.indexOf(".") + 2);
            holder.price_updown_rate.setText(shortRiseRange);
        }


        // 点击进第一参考A、价格详情A
        holder.rowView.findViewById(R.id.helper_sub_row_price_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constant comes first, so a null exCode is safe and falls through to the
                // PriceFA branch.
                if ("STOCK".equals(exCode)) { // 去个股价格实时详情

                    Intent intent = new Intent(context, PriceInfoA.class);
                    // PriceInfoA receives the symbol under the key "topicType", not under "code"
                    // as PriceFA does.
                    intent.putExtra("price_stock", "stock");
                    intent.putExtra("topicType", symbol);
                    intent.putExtra("price_stock_name", name);
                    context.startActivity(intent);

                } else {// 去商品第一参考实时详情
                    // exCode is sent under both "selected" and "ex", and name under both "name"
                    // and "ex_name".
                    Intent intent = new Intent(context, PriceFA.class);
                    intent.putExtra("come4", "come4follow");
                    intent.putExtra("flag", "hq");
                    intent.putExtra("code", symbol);
                    intent.putExtra("name", name);
                    intent.putExtra("selected", exCode);
                    intent.putExtra("ex", exCode);
                    intent.putExtra("ex_name", name);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent
        // supplies its layout params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.b1010_row_moment_price, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        //view是row级 关联相应控件
        TextView price_name;
        TextView price_last;
        TextView price_updown;
        TextView price_updown_rate;
        final View rowView;

        /**
         * Looks up the four text views once per inflated row so that later binds only set their
         * text.
         */
        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            price_name = (TextView) view.findViewById(R.id.helper_sub_row_price_name);
            price_last = (TextView) view.findViewById(R.id.helper_sub_row_price_last);
            price_updown = (TextView) view.findViewById(R.id.helper_sub_row_price_updown);
            price_updown_rate = (TextView) view.findViewById(R.id.helper_sub_row_price_updown_rate);
        }
    }

}
