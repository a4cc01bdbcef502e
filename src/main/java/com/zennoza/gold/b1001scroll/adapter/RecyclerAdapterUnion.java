/*
 * Fills a RecyclerView with rows built from a list of UnionData items: each row shows a cover
 * image loaded through Glide, a title and a date, and tapping the row opens CjlmDailyListA with
 * that item put in the "unionData" extra. onCreateViewHolder inflates the row layout, MyViewHolder
 * caches its child views, and onBindViewHolder fills them from listData at the given position.
 * When listData is null or empty the adapter still reports three rows, which are bound with
 * nothing and keep their inflated content.
 */
package com.zennoza.gold.b1001scroll.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1008union.data.UnionData;
import com.zennoza.gold.b1008union.ui.CjlmDailyListA;

import java.util.List;

public class RecyclerAdapterUnion extends RecyclerView.Adapter<RecyclerAdapterUnion.MyViewHolder> {

    /**
     * Used for Glide loads, for inflating rows and for starting the detail screen.
     */
    Context context;

    private List<UnionData> listData;

    /**
     * 构造方法
     *
     * @param context 上下文
     */

    public RecyclerAdapterUnion(Context context, List<UnionData> listData) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up once the adapter is notified.
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {

        // Without data three placeholder items are shown
        return (null == listData || listData.size() == 0) ? 3 : listData.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // This guard mirrors getItemCount: the three placeholder positions reach here with no data
        // and are skipped, while with data the position indexes listData directly.
        if (null != listData && listData.size() > 0) {
            final UnionData data = listData.get(position);
            String conver = data.conver;
            String addTime = data.addTime;
            String title = data.title;

            // The placeholder drawable shows while the cover loads; the memory cache is skipped,
            // so each bind reads the image from the disk cache or the network.
            Glide.with(context).load(conver).placeholder(R.drawable.img_left_default).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.cjlm_union_pic);
            holder.cjlm_union_comtent.setText(title);
            holder.cjlm_union_time.setText(TimeUtils.time2Date(addTime,"yyyy-MM-dd"));

            // The click target is the inner parent view, found through the stored row view; each
            // bind replaces the previous listener, so a recycled row always opens the item it is
            // currently bound to.
            holder.rowView.findViewById(R.id.cjlm_union_item_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CjlmDailyListA.class);
                    intent.putExtra("unionData", data);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from the parent, but RecyclerView
        // adds the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cjlm_union_item,parent, false));
    }



    /**
     * Caches the three item views. The item view is kept so bind can find the clickable parent.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final View rowView;

        ImageView cjlm_union_pic;
        TextView cjlm_union_comtent;
        TextView cjlm_union_time;

        public MyViewHolder(View view) {
            super(view);

            this.rowView = view;
            this.cjlm_union_pic = (ImageView) view.findViewById(R.id.cjlm_union_pic);
            this.cjlm_union_comtent = (TextView) view.findViewById(R.id.cjlm_union_comtent);
            this.cjlm_union_time = (TextView) view.findViewById(R.id.cjlm_union_time);
        }
    }
}
