/*
 * Binds finance-union news items into RecyclerView rows with a cover image, title and date, and
 * opens the article detail screen when a row is tapped. With no data, three rows are reported and
 * left unbound.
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
import com.zennoza.gold.b1001scroll.data.NewsMMFinancial;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;

import java.util.List;

/**
 * 财经联盟
 */
public class RecyclerAdapterMMFinancial extends RecyclerView.Adapter<RecyclerAdapterMMFinancial.MyViewHolder> {
	Context context;
	private List<NewsMMFinancial> listData;

	static class MyViewHolder extends RecyclerView.ViewHolder {
		final View rowView;

		TextView cjlm_union_comtent;
		TextView cjlm_union_time;
		ImageView cjlm_union_pic;

		public MyViewHolder(RecyclerAdapterMMFinancial adapter, View view) {
			super(view);
			this.rowView = view;

			this.cjlm_union_pic = (ImageView) view.findViewById(R.id.cjlm_union_pic);

			this.cjlm_union_comtent = (TextView) view.findViewById(R.id.cjlm_union_comtent);
			this.cjlm_union_time = (TextView) view.findViewById(R.id.cjlm_union_time);

		}
	}

	public RecyclerAdapterMMFinancial(Context context, List<NewsMMFinancial> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getItemCount() {
		// When the list is null or empty, three rows are reported. onBindViewHolder skips them, so
		// they show only their layout defaults.
		return (listData == null || listData.size() == 0) ? 3 : listData.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		if (listData != null && listData.size() > 0) {
			NewsMMFinancial data = listData.get(position);
			final String arthileID = data.arthileID;
			final String cover_url = data.cover_url;
			final String newsTime = data.newsTime;
			final String title = data.title;

			/**
			 * 图片放在网络取
			 */
			Glide
					.with(context)
					.load(cover_url)
					.placeholder(R.drawable.cjlm_default_pic)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.skipMemoryCache(true)
					.into(holder.cjlm_union_pic);

			holder.cjlm_union_comtent.setText(title);
			// Only the date part is shown, formatted as yyyy-MM-dd by TimeUtils.
			holder.cjlm_union_time.setText(TimeUtils.time2Date(newsTime, "yyyy-MM-dd"));

			holder.rowView.findViewById(R.id.cjlm_union_rec).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, NewsDetailA.class);
					// The detail screen receives the fixed source marker "union_new", the article
					// id and title, and a comment count of "0".
					intent.putExtra("info_id", "union_new");
					intent.putExtra("info_news_id", arthileID);
					intent.putExtra("info_news_title", title);
					intent.putExtra("info_news_comment_count", "0");
					context.startActivity(intent);
				}
			});

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new MyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.cjlmlist_item, viewGroup, false));
	}
}
