/*
 * Binds a list of PriceData quotes into a RecyclerView, one row per quote with a single layout,
 * and opens a price detail screen through Navigator when a row is tapped. Each quote's
 * getLast_textcolor value (0, 1 or 2) indexes three parallel arrays that give the text colour, the
 * name background and the arrow icon, so those arrays must keep the same length and order. The
 * labels array runs parallel to the list and is read by position only when a row is clicked.
 */
package com.zennoza.gold.newsflash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m132.viewholder.PriceViewHolder;

import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PriceData> priceList;
    private String[] labels;
    /**
     * Index 0 is red, 1 green and 2 grey, matching the order of the other two arrays.
     */
    private int colorIds[] = new int[]{R.color.red_graph, R.color.green_graph, R.color.grey_graph};
    private int edgeBackgrounds[] = new int[]{
            R.drawable.m121rect_with_edge_red,
            R.drawable.m121rect_with_edge_green,
            R.drawable.m121rect_with_edge_grey};
    private int arrowIcons[] = new int[]{
            R.drawable.m121arraw_red,
            R.drawable.m121arraw_green,
            R.drawable.m121img_price_up};

    /**
     * labels needs an entry for every position that can be clicked, since the click handler
     * indexes it by position.
     */
    public PriceAdapter(Context context, List<PriceData> priceList, String[] labels) {
        this.context = context;
        this.priceList = priceList;
        this.labels = labels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPriceViewHolder((PriceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPriceViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one layout, so every row has type 0 and createPriceViewHolder ignores
        // viewType.
        return 0;
    }

    public PriceViewHolder createPriceViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.m132news_flash_live_price_item_content, parent, false)
        );
    }

    public void bindPriceViewHolder(PriceViewHolder holder, final int position) {
        bindPriceItem(holder,position);
    }

    private void bindPriceItem(PriceViewHolder holder, final int position){
        String pName = getPrice(position).getPrice_name();
        holder.nameText.setText(pName);
        // getLast_textcolor must be 0 to 2; for example, 1 selects green_graph, the green edge
        // background and the green arrow.
        holder.nameText.setBackgroundResource(edgeBackgrounds[getPrice(position).getLast_textcolor()]);

        // The quote time is formatted as HH:mm:ss and then hidden right away, so it is never
        // visible.
        holder.timeText.setText(SignUtil.formatTime(getPrice(position).getPrice_quotetime(), "HH:mm:ss"));
        holder.timeText.setVisibility(View.GONE);

        holder.lastText.setText(getPrice(position).getPrice_last());
        holder.lastText.setTextColor(this.context.getResources().getColor(colorIds[getPrice(position).getLast_textcolor()]));

        // A value of 2 hides the arrow, so arrowIcons[2] is never used by this method.
        if(getPrice(position).getLast_textcolor() == 2){
            holder.updownImage.setVisibility(View.GONE);
        }else{
            holder.updownImage.setVisibility(View.VISIBLE);
            holder.updownImage.setImageResource(arrowIcons[getPrice(position).getLast_textcolor()]);
        }

        holder.updownText.setText(getPrice(position).getPrice_updown());
        holder.updownText.setTextColor(this.context.getResources().getColor(colorIds[getPrice(position).getLast_textcolor()]));

        // The rate gets a percent sign appended, e.g. "1.25" becomes "1.25%".
        holder.updownRateText.setText(getPrice(position).getPrice_updownrate() + "%");
        holder.updownRateText.setTextColor(this.context.getResources().getColor(colorIds[getPrice(position).getLast_textcolor()]));

        // The listener captures the position at bind time and reads the quote again when tapped.
        // The same label is passed twice and the price name twice, together with the quote's open,
        // high, low, close, change and draw fields.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPriceInfo(
                        context,
                        "hq",
                        getPrice(position).getPrice_code(),
                        getPrice(position).getPrice_name(),
                        labels[position],
                        labels[position],
                        getPrice(position).getPrice_name(),
                        getPrice(position).getPrice_Decimal(),
                        getPrice(position).getPrice_last(),
                        getPrice(position).getPrice_open(),
                        getPrice(position).getPrice_high(),
                        getPrice(position).getPrice_low(),
                        getPrice(position).getPrice_lastclose(),
                        getPrice(position).getPrice_updown(),
                        getPrice(position).getPrice_updownrate(),
                        getPrice(position).getPrice_quotetime(),
                        getPrice(position).getP_start(),
                        getPrice(position).getP_middle(),
                        getPrice(position).getP_end(),
                        getPrice(position).getP_draw()
                );
            }
        });
    }

    /**
     * No bounds check: position must be below priceList.size().
     */
    public PriceData getPrice(int position) {
        return this.priceList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; unlike LiveNewsAdapter, no footer row is added.
        return this.priceList == null?0:this.priceList.size();
    }
}
