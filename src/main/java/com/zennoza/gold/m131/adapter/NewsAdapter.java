/*
 * Drives a news list with an optional header at position 0, a load footer at the last position,
 * and item rows whose layout follows each NewsItem's style code. getItemViewType maps positions to
 * indexes into layoutIds, createNewsViewHolder inflates that layout, and bindNewsViewHolder fills
 * the row. Header, footer and long-click setup are handed to the ItemActionCallback. A style "11"
 * row hosts a nested horizontal RecyclerView backed by a new FeatureAdapter. updateItems swaps in
 * a new list together with the reference time used to format publish times.
 */
package com.zennoza.gold.m131.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m131.callback.ItemActionCallback;
import com.zennoza.gold.m131.data.NewsFeature;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.holder.NewsViewHolder;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m138.data.FeatureItem;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

	private List<NewsItem> items;
	private Context context;
	/**
	 * styles and styleViewTypes are parallel: "1" gives type 2, "2" gives 3 and "11" gives 4. Each
	 * view type is also its index in layoutIds, where 0 is the header layout and 1 the footer.
	 */
	private String[] styles = new String[]{"1", "2","11"};
	private int[] layoutIds = new int[]{R.layout.m131news_list_item_top,R.layout.m000load_footer_view, R.layout.m131news_list_item1, R.layout.m131news_list_item2,R.layout.m131news_list_item3};
	private int[] styleViewTypes = new int[]{2, 3,4};
	private ItemActionCallback binder;
	/**
	 * Stays -1 until updateItems supplies a value; it is passed to formatPublishTime.
	 */
	private long referenceTime = -1;
	private boolean hasHeader;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindNewsViewHolder((NewsViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createNewsViewHolder(parent, viewType);
	}

	public NewsAdapter(Context context, List<NewsItem> newsItems, boolean hasHeader,ItemActionCallback binder) {
		this.context = context;
		this.items = newsItems;
		this.hasHeader = hasHeader;
		this.binder = binder;
	}

	public void updateItems(long ref, List<NewsItem> newsItems) {
		referenceTime = ref;
		this.items = newsItems;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Checks run in order: header, then footer, then style. With a header and 5 items there
		// are 5 positions: 0 is the header, 4 the footer, and 1–3 read items 2–4. Without a
		// header, 5 items give 6 positions: 0–4 read items 0–4 and 5 is the footer.
		if (hasHeader&&position ==0) {
			return 0;
		}
		if (position == getItemCount() - 1) {
			return 1;
		}
		if (position >= 0) {
			// with a header the list positions are shifted by one against the items
			int realPos = hasHeader ? position + 1 : position;

			// A null or unknown style matches nothing and falls through to type 2, the first item
			// layout.
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equals(items.get(realPos).style)) {
					return styleViewTypes[i];
				}
			}

		}
		return 2;
	}

	public NewsViewHolder createNewsViewHolder(ViewGroup viewGroup, int viewType) {
		// viewType is used both as the index into layoutIds and as the holder's type.
		return new NewsViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], viewGroup, false),viewType);
	}

	public void bindNewsViewHolder(NewsViewHolder holder, final int position) {
		// Header and footer rows are filled entirely by the callback, which receives the raw list
		// position rather than an item index.
		switch (getItemViewType(position)){
			case 0: {
				binder.onItemClick(holder,position);
			}
			return;
			case 1: {
				binder.onItemAction(holder, position);
			}
			return;
			// A fresh FeatureAdapter and horizontal layout manager are set on every bind, with the
			// feature's nc value passed as the channel name and to openFeature. A null newsFeature
			// leaves the recycled holder showing whatever it held before.
			case 4: {
				int realPosition = hasHeader ? position + 1 : position;
				NewsFeature newsFeature = items.get(realPosition).newsFeature;
				if (newsFeature != null) {
					final String newsCount = newsFeature.nc;
					final String title =newsFeature.title;
					List<FeatureItem> features = newsFeature.data;
					holder.headText.setText(context.getString(R.string.format_feature,title));
					FeatureAdapter featureAdapter = new FeatureAdapter(this.context,newsCount, features);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					holder.recyclerView.setLayoutManager(linearLayoutManager);
					holder.recyclerView.setAdapter(featureAdapter);
					holder.headText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Navigator.openFeature(context,newsCount,title);
						}
					});
					featureAdapter.notifyDataSetChanged();
				}
			}
			return;
			case 2:
			case 3: {
				// Regular rows pass the item index, not the list position, to onItemLongClick.
				int realPosition = hasHeader ? position + 1 : position;
				binder.onItemLongClick(holder,realPosition);
				NewsItem item = items.get(realPosition);
				holder.headText.setText(item.title);
				setTitleColor(holder.headText, item.readState);
				// A nid of "0" marks an advert row, whose info and time slots show its advert text
				// and flag instead of a click count and a publish time.
				if ("0".equals(item.nid)) {
					holder.infoText.setText(item.advert);
					holder.timeText.setText(item.flag);
				} else {
					holder.infoText.setText(context.getString(R.string.format_browser, item.clickcount));
					holder.timeText.setText(SignUtil.formatPublishTime(referenceTime, item.publish));
				}
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				if (!TextUtils.isEmpty(item.picture)) {
					// Style "2" rows use the large default image as placeholder, and the others
					// use the 8x5 one.
					if("2".equals(item.style)){
                        NewsUrlHelper.loadImage(context,item.picture,holder.image,R.drawable.m000ht_default_img_big);
					}else{
						NewsUrlHelper.loadImage(context,item.picture,holder.image,R.drawable.m000ht_default_img8x5);
					}
					holder.image.setVisibility(View.VISIBLE);
				} else {
					// Hidden explicitly because holders are recycled, so an image from an earlier
					// row is not left behind.
					holder.image.setVisibility(View.GONE);
				}
            }
			return;
            default:
			{
				int realPosition = hasHeader ? position + 1 : position;
				binder.onItemLongClick(holder, realPosition);
			}
			return;

		}
	}

	@Override
	public int getItemCount() {
		// A null list gives 0 in both modes, so no footer appears until items exist. With a header
		// no slot is added, so the last item's position serves as the footer.
		int size=0;
		if(hasHeader){
			size=items!=null?items.size():0;
		}else{
			// one extra position for the load footer
			size=items!=null?items.size()+1:0;
		}
		return size;
	}

	private void setTitleColor(TextView titleText, int readState) {
		// A readState of 1 draws the title in the time colour; any other value uses the normal
		// title colour.
		if (readState == 1) {
			titleText.setTextColor(context.getResources().getColor(R.color.m131news_time));
		} else {
			titleText.setTextColor(context.getResources().getColor(R.color.m131news_title));
		}
	}
}
