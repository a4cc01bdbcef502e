/*
 * Binds a list of analysts into RecyclerView rows with an avatar, name, agency and a follow
 * button. A tap on a row opens the analyst's page. A tap on the follow button, when
 * UserStateConfig allows it, disables the button and calls getData, which sends a follow request.
 * On a successful response, getData rewrites the stored list of followed analyst ids, and it then
 * calls notifyItemChanged so onBindViewHolder redraws the button label from that list and makes
 * the button clickable again.
 */
package com.zennoza.gold.b1001scroll.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1009analyst.data.AnalystData;
import com.zennoza.gold.b1009analyst.data.AnalystIdData;
import com.zennoza.gold.b1009analyst.ui.AnalystPersonA;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分析师Adapt模块
 */
public class RecyclerAdapterAnalyst extends RecyclerView.Adapter<RecyclerAdapterAnalyst.MyViewHolder> {
	Context context;
	private List<AnalystData> listData;

	static class MyViewHolder extends RecyclerView.ViewHolder {
		final View rowView;

		Button fxs_analyst_follow_btn;
		TextView fxs_analyst_name;
		TextView fxs_analyst_agency;
		ImageView fxs_analyst_pic;

		public MyViewHolder(RecyclerAdapterAnalyst analyst, View view) {
			super(view);
			this.rowView = view;
			this.fxs_analyst_pic = (ImageView) view.findViewById(R.id.fxs_analyst_pic);
			this.fxs_analyst_name = (TextView) view.findViewById(R.id.fxs_analyst_name);
			this.fxs_analyst_agency = (TextView) view.findViewById(R.id.fxs_analyst_agency);
			this.fxs_analyst_follow_btn = (Button) view.findViewById(R.id.fxs_analyst_follow_btn);
		}
	}

	public RecyclerAdapterAnalyst(Context context, List<AnalystData> listData) {
		this.context = context;
		this.listData = listData;
	}

	/**
	 * A single Toast, created on first use and reused, so quick successive messages replace each
	 * other rather than queueing.
	 */
	private Toast toast = null;

	/**
	 * 获取网络数据
	 */
	final void getData(final Context context, final int position, String userId, final String anaUserId, String mobile) {
		boolean networkConnect = Nettools.isNetworkConnected(context);
		// Without a network, the row is rebound right away so the follow button becomes clickable
		// again.
		if (!networkConnect) {
			Toast.makeText(context, context.getString(R.string.getglass_neterror), Toast.LENGTH_SHORT).show();
			notifyItemChanged(position);
		} else {
			Retrofit.dataService().getFollowAna(userId, anaUserId, mobile,
					new Callback<RetrofitService.FollowAna>() {
						@Override
						public void failure(RetrofitError error) {
							Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
							notifyItemChanged(position);
						}
						@Override
						public void success(RetrofitService.FollowAna followAna, Response response) {
							if (context != null) {
								// Only code "0" updates the stored follow list. Every success path
								// still rebinds the row and shows the server's message.
								if ("0".equals(followAna.code)) {
									List<AnalystIdData> list = followAna.data;
									if (list != null && list.size() > 0) {
										// Joins the followed analyst ids with a trailing "|".
										// Example: ids 12 and 34 give "12|34|". An empty or null
										// list clears the stored value.
										String sidString = "";
										for (int i = 0; i < list.size(); i++) {
											AnalystIdData data = list.get(i);
											sidString += (data.analysisId + "|");
										}
										UserStateConfig.setFollowAnaUserId(context, sidString);
									} else {
										UserStateConfig.setFollowAnaUserId(context, "");
									}
								}
								notifyItemChanged(position);
								showToast(context, followAna.msg);
							}
						}
					});
		}
	}

	@Override
	public int getItemCount() {
		// With no data, three rows are reported. onBindViewHolder then binds nothing, so these
		// rows show only their layout defaults.
		return (listData == null || listData.size() == 0) ? 3 : listData.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		if (listData != null && listData.size() > 0) {
			AnalystData data = listData.get(position);
			final String userId = data.userId;
			final String realName = data.realName;
			String imgPath = data.img;
			String agency = data.agency;

			Glide
					.with(context)
					.load(imgPath)
					.placeholder(R.drawable.fxs_avatar)
					.transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.skipMemoryCache(true)
					.into(holder.fxs_analyst_pic);

			holder.fxs_analyst_name.setText(realName);
			holder.fxs_analyst_agency.setText(agency);
			// The label is taken from the locally stored follow list, not from the row data.
			boolean isFollowed = UserStateConfig.isFollowAnaUserId(context, userId);
			if (isFollowed) {
				holder.fxs_analyst_follow_btn.setText("已跟单");
			} else {
				holder.fxs_analyst_follow_btn.setText("免费跟Ta交易");
			}
			holder.rowView.findViewById(R.id.fxs_analyst_rec).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(context, AnalystPersonA.class);
					intent.putExtra("user_id", userId);
					context.startActivity(intent);
				}
			});
			// Reset on every bind, because a recycled holder may still be disabled from an earlier
			// request.
			holder.fxs_analyst_follow_btn.setClickable(true);
			holder.fxs_analyst_follow_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (UserStateConfig.getUserState4Ana(context)) {
						// Disabled to block repeat taps until getData's notifyItemChanged rebinds
						// the row. The position is the one captured when the row was bound.
						holder.fxs_analyst_follow_btn.setClickable(false);
						getData(context, position, UserStateConfig.getUserId(context), userId, UserStateConfig.getUserMobile(context));
					}
				}
			});

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new MyViewHolder(this, LayoutInflater.from(context).inflate(R.layout.fxslist_item, viewGroup, false));
	}

	/**
	 * If the Toast already exists, only its text changes, and the context passed here is not used.
	 */
	protected void showToast(Context mContext, String content) {
		if (toast == null) {
			toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
		}
		toast.show();
	}
}
