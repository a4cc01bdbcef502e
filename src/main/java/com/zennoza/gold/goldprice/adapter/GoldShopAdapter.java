/*
 * Lists gold shops as clickable tiles, each with a logo and a brand name, and reports taps to the
 * ShopClickListener given through setListener. Each row is inflated from m227_layout_list_common,
 * and ShopViewHolder records the brand TextView's layout size so binding can switch between a
 * smaller fixed size for long names and that original size. The logo is looked up at bind time by
 * resource name, built from the shop id.
 */
package com.zennoza.gold.goldprice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m227.data.GoldShopObj;

import java.util.List;

public class GoldShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoldShopObj> shops;
    private ShopClickListener listener;
    public void setListener(ShopClickListener listener) {
        this.listener = listener;
    }

    public GoldShopAdapter(Context context, List<GoldShopObj> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m227_layout_list_common, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder mHolder = (ShopViewHolder) holder;
        final String id = shops.get(position).getID();
        final String brand = shops.get(position).getBRAND();
        // Names longer than four characters drop to 11 in setTextSize's default scaled unit.
        // Shorter names get the layout size back explicitly, because a recycled holder may still
        // carry the 11 from an earlier long name. For example "ABCD" keeps the layout size and
        // "ABCDE" gets 11.
        if (brand.length() >4){
            mHolder.brandText.setTextSize(11);
        } else {
            // getTextSize reports pixels, so the stored size must be restored with
            // COMPLEX_UNIT_PX.
            mHolder.brandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHolder.brandTextSize);
        }
        mHolder.brandText.setText(brand);
        // Shop logos are drawables named after the shop id
        mHolder.logo.setImageResource(context.getResources().getIdentifier("m227_shop_"+id,"drawable", "com.zennoza.gold"));
        // The id and brand are captured as finals, so a tap reports the values of the row as last
        // bound. Each bind replaces the previous click listener on the recycled container.
        mHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShopClick(id, brand);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        ImageView logo;
        TextView brandText;
        float brandTextSize;

        public ShopViewHolder(final View itemView){
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.layout);
            logo = (ImageView) itemView.findViewById(R.id.image);
            brandText = (TextView) itemView.findViewById(R.id.text);
            // Read once at creation, before any bind changes it, so it always holds the size set
            // by the layout.
            brandTextSize = brandText.getTextSize();
        }
    }

    /**
     * Receives the id and brand name of the tapped shop.
     */
    public interface ShopClickListener {
        public void onShopClick(String shopId, String shopName);
    }
}
