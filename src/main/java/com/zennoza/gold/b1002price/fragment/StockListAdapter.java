/*
 * Adapter whose rows all come from the fragment's listData. The fragment also supplies the
 * inflater, the colour tables text_color and bg_drawable, and the spinner sp_price_param, whose
 * position temp_position picks the right-hand column. Rows are reused through convertView. Each
 * bind resets the texts, the colours and both click listeners, so a reused row keeps nothing from
 * its last quote.
 */
package com.zennoza.gold.b1002price.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1002price.data.PriceData;

/**
 * Rows of the stock page's list (fragment.listData): name, code, last price (in its direction's
 * colour while a fresh push highlights the row) and the column chosen in the spinner (change,
 * rate, open, previous close, high, low) on its colour; a tap on that column shows the next one. A
 * row opens the stock.
 */
class StockListAdapter extends BaseAdapter {
    final Pricelist_stock_f fragment;

    StockListAdapter(Pricelist_stock_f fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null listData counts as empty; getItem assumes a non-null list, which holds whenever
        // getCount was above zero.
        return fragment.listData == null ? 0 : fragment.listData.size();
    }

    @Override
    public PriceData getItem(int position) {
        return fragment.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = fragment.mInflater.inflate(R.layout.pricelist_item, parent, false);
        }
        PriceData quote = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.listrow_leftname);
        TextView code = (TextView) view.findViewById(R.id.listrow_code);
        TextView last = (TextView) view.findViewById(R.id.listrow_rightname);
        TextView column = (TextView) view.findViewById(R.id.listrow_bottom_updown);
        title.setText(quote.getPrice_name());
        code.setText(quote.getPrice_code());
        last.setText(quote.getPrice_last());
        // With udp_flag set, getLast_textcolor picks a colour resource from text_color; otherwise
        // the price is drawn in listrow_updown_textblack.
        last.setTextColor(fragment.getResources().getColor(quote.isUdp_flag()
                ? fragment.text_color[quote.getLast_textcolor()] : R.color.listrow_updown_textblack));
        // temp_position 1 to 5 shows rate, open, previous close, high or low; 0 and any other
        // value show the change. Change and rate both use updownrate_bgcolor for the background.
        switch (fragment.temp_position) {
            case 1:
                column.setText(quote.getPrice_updownrate() + "%");
                column.setBackgroundResource(fragment.bg_drawable[quote.getUpdownrate_bgcolor()]);
                break;
            case 2:
                column.setText(quote.getPrice_open());
                column.setBackgroundResource(fragment.bg_drawable[quote.getOpen_bgcolor()]);
                break;
            case 3:
                column.setText(quote.getPrice_lastclose());
                column.setBackgroundResource(fragment.bg_drawable[quote.getLastclose_bgcolor()]);
                break;
            case 4:
                column.setText(quote.getPrice_high());
                column.setBackgroundResource(fragment.bg_drawable[quote.getHigh_bgcolor()]);
                break;
            case 5:
                column.setText(quote.getPrice_low());
                column.setBackgroundResource(fragment.bg_drawable[quote.getLow_bgcolor()]);
                break;
            default:
                column.setText(quote.getPrice_updown());
                column.setBackgroundResource(fragment.bg_drawable[quote.getUpdownrate_bgcolor()]);
                break;
        }
        column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the six spinner entries and wraps round, so from 2 (open) it goes
                // to 3, and from 5 (low) back to 0 (change).
                fragment.sp_price_param.setSelection((fragment.temp_position + 1) % 6);
            }
        });
        // The row click gets this adapter and the bound position, so a reused row opens the quote
        // it now shows.
        view.setOnClickListener(new AdapterClickListener(this, position));
        return view;
    }
}
