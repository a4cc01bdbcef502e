/*
 * Builds a padded TextView in code. On each resume it writes the product line from its arguments.
 * When the host is the option screen with loaded quotes, it also appends the open, high, low and
 * last close of the quote with the matching code.
 */
package com.zennoza.gold.m2005.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.market.data.PriceData;

/**
 * The chosen product (arguments code, name, decimal, selected market): name and code, and its
 * open, high, low and previous close from the option screen's quotes.
 */
public class ProductDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // 12 density-independent pixels converted to pixels, e.g. 24 at a density of 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // Without arguments or a created view there is nothing to show, so the text stays as it
        // was.
        if (args == null || getView() == null) {
            return;
        }
        String code = args.getString("code");
        StringBuilder text = new StringBuilder(args.getString("name", "")).append("  ").append(code)
                .append(" (").append(args.getString("selected", "")).append(")");
        if (getActivity() instanceof M2005MainA && ((M2005MainA) getActivity()).quotes != null) {
            for (PriceData quote : ((M2005MainA) getActivity()).quotes) {
                // Several quotes with the same code would each append their lines; a null code
                // matches none.
                if (code != null && code.equals(quote.getCode())) {
                    text.append("\n开盘 ").append(quote.getOpen()).append("  最高 ").append(quote.getHigh())
                            .append("\n最低 ").append(quote.getLow()).append("  昨收 ").append(quote.getLastClose());
                }
            }
        }
        ((TextView) getView()).setText(text);
    }
}
