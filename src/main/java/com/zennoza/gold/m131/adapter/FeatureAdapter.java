/*
 * Fills a horizontal strip of feature cards, each with a picture and a title, from a list of
 * FeatureItem, using one view type and a NewsFooterViewHolder. Tapping a card opens an advert link
 * or a news detail page. For the news page, the channel name given at construction is passed as
 * both of the last two arguments. The left padding between cards is read from resources once, in
 * the constructor.
 */
package com.zennoza.gold.m131.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m111.holder.NewsFooterViewHolder;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m138.data.FeatureItem;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter {
	private List<FeatureItem> features;
	private Context context;
	private String channelName;
	private int padding = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindFeatureViewHolder((NewsFooterViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createFeatureViewHolder(parent, viewType);
	}

	public FeatureAdapter(Context context, String channelName,List<FeatureItem> features) {
		this.context = context;
		this.features = features;
		this.channelName = channelName;
		// Resolved to pixels once here rather than on every bind.
		padding = context.getResources().getDimensionPixelSize(R.dimen.paddinglr_x2);
		notifyDataSetChanged();

	}

	@Override
	public int getItemViewType(int position) {
		// There is only one view type; createFeatureViewHolder ignores viewType and always builds
		// the same holder.
		return 1;
	}

	public NewsFooterViewHolder createFeatureViewHolder(ViewGroup viewGroup, int viewType) {
		return new NewsFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.m131news_feature_item, viewGroup, false),1);
	}

	public void bindFeatureViewHolder(NewsFooterViewHolder holder, final int position) {
        NewsUrlHelper.loadImage(context,features.get(position).picture,holder.imageView,R.drawable.m000ht_default_img_big);
        holder.titleText.setText(getFeature(position).title);
        // only items after the first one get a left gap
        if(position==0){
            holder.itemView.setPadding(0,0,0,0);
        }else{
            holder.itemView.setPadding(padding,0,0,0);
        }
		// The handler reads the item through getFeature at tap time, so it sees the list as it is
		// then; an index past the end yields an empty FeatureItem instead of throwing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // a nid of "0" marks an advert that opens a link instead of a news detail
                if("0".equals(getFeature(position).nid)){
                    AdvertDisplay.openAdLink(context,getFeature(position).key,getFeature(position).title,getFeature(position).url);
                }else{
				    Navigator.openNewsDetail(context,getFeature(position).nid,getFeature(position).title,getFeature(position).publish,getFeature(position).picture,channelName,channelName);
                }
			}
		});
	}

	public FeatureItem getFeature(int position) {
		// A null list, or a position at or past the end, returns a new empty FeatureItem instead
		// of throwing.
		return features == null||features.size()<=position ? new FeatureItem(): features.get(position);
	}

	@Override
	public int getItemCount() {
		return features == null ? 0 : features.size();
	}

}
