/*
 * Binds tiles from the start of the shared quote list into a RecyclerView. The constructor picks
 * the background set once from the page position. onBindViewHolder fills each Holder and sends a
 * tile's click through the listener. The listener is read when the click happens, so it can be set
 * before or after binding.
 */
package com.zennoza.gold.b1002price.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1002price.data.PriceData;

import java.util.List;

/**
 * The three quote tiles above a price list (the first three quotes of the list it shares with the
 * page): name, last price and change, on the up, down or flat background. The stock page
 * (position 0) shows the change rate and its own tile colours. A tap goes to the listener.
 */
public class PriceGridAdapter extends RecyclerView.Adapter<PriceGridAdapter.Holder> {
    /**
     * Caps getItemCount, so a list of 1 quote gives 1 tile and a list of 10 gives 3.
     */
    private static final int TILES = 3;
    private final Context context;
    private final List<PriceData> quotes;
    private final int position;
    /**
     * Indexed by the quote's updownrate_bgcolor (0, 1 or 2); position 0 uses the selector
     * drawables, every other page the solid ones.
     */
    private final int[] backgrounds;
    private ItemClickListener listener;

    public PriceGridAdapter(Context context, List<PriceData> quotes, int position) {
        this.context = context;
        this.quotes = quotes;
        this.position = position;
        this.backgrounds = position == 0
                ? new int[]{R.drawable.price_up_top_selector, R.drawable.price_normal_top_selector, R.drawable.price_dead_top_selector}
                : new int[]{R.drawable.green_shixin_top, R.drawable.red_shixin_top, R.drawable.gray_shixin_top};
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setItemClickListener; both names set the one listener field.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView last;
        final TextView change;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.price_top_name);
            last = (TextView) view.findViewById(R.id.price_top_last);
            change = (TextView) view.findViewById(R.id.price_top_updown);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pricelist_top_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int index) {
        PriceData quote = quotes.get(index);
        holder.name.setText(quote.getPrice_name());
        holder.last.setText(quote.getPrice_last());
        // On the stock page a rate of 1.25 shows as "1.25%"; elsewhere a change of 3.10 with that
        // rate shows as "3.10  1.25%", with two spaces between them.
        holder.change.setText(position == 0 ? quote.getPrice_updownrate() + "%"
                : quote.getPrice_updown() + "  " + quote.getPrice_updownrate() + "%");
        int trend = quote.getUpdownrate_bgcolor();
        // A trend outside 0..2, for example -1 or 5, falls back to backgrounds[2] instead of
        // indexing past the array.
        holder.itemView.setBackgroundResource(backgrounds[trend >= 0 && trend < backgrounds.length ? trend : 2]);
        // A new click listener is set on each bind and captures the bound index, so a recycled
        // tile reports the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles.
        return quotes == null ? 0 : Math.min(TILES, quotes.size());
    }
}
