/*
 * Supplies a RecyclerView with one row per NewsLive entry plus one trailing load-footer row,
 * choosing among three layouts by view type. onCreateViewHolder inflates the layout that matches
 * the view type. onBindViewHolder sends footer rows to the callback's onRecycleHolder; every other
 * row is first filled by bindNewsItem and then passed to onBindHolder. bindNewsItem fills the
 * flag, title, time, image, speaking icon, economic figures and impact labels from the entry at
 * that position, and picks a background depending on whether the row is the top row. The list and
 * the showFirstAsTop flag are shared state that setNewsList or updateListAndItem replace together.
 */
package com.zennoza.gold.newsflash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m132.data.NewsLive;
import com.zennoza.gold.m132.viewholder.NewsLiveViewHolder;
import com.zennoza.gold.m141.model.CountryFlagMap;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.util.List;

public class LiveNewsAdapter extends RecyclerView.Adapter {
    /**
     * Layouts indexed by view type: 0 is the top row, 1 an ordinary row and 2 the load footer, so
     * this order must match the numbers getItemViewType returns.
     */
    private int[] itemLayouts;
    private List<NewsLive> newsList;
    private Context context;
    private CountryFlagMap flagMap;
    private ItemHolderCallback listener;
    /**
     * When true, position 0 gets view type 0, with its top-row layout and backgrounds, unless
     * position 0 is also the footer position.
     */
    private boolean showFirstAsTop;

    /**
     * The flag starts false, so every non-footer row uses the ordinary layout until a caller
     * passes true to setNewsList or updateListAndItem.
     */
    public LiveNewsAdapter(Context context, List<NewsLive> list, ItemHolderCallback l) {
        this.itemLayouts = new int[]{R.layout.m132news_flash_live_item_top,R.layout.m132news_flash_live_item, R.layout.m000load_footer_view};
        this.showFirstAsTop = false;
        this.context = context;
        this.newsList = list;
        this.listener = l;
        this.flagMap = new CountryFlagMap();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewsViewHolder((NewsLiveViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    /**
     * Replaces the list and flag but notifies only playPos, so other rows keep their bound content
     * until RecyclerView rebinds them; a change in list size needs setNewsList instead.
     */
    public void updateListAndItem(List<NewsLive> list, boolean show, int playPos) {
        this.newsList = list;
        this.showFirstAsTop = show;
        this.notifyItemChanged(playPos);
    }

    /**
     * Full refresh: after the list and flag are swapped, every row is rebound.
     */
    public void setNewsList(List<NewsLive> list, boolean show) {
        this.newsList = list;
        this.showFirstAsTop = show;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // the last position is the load footer
        if(position == this.getItemCount() - 1) {
            type = 2;
        } else if(showFirstAsTop && position == 0) {
            type = 0;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * viewType indexes itemLayouts directly and is also handed to the holder, so it must be 0, 1
     * or 2 as getItemViewType returns.
     */
    public NewsLiveViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        return new NewsLiveViewHolder(LayoutInflater.from(context).inflate(this.itemLayouts[viewType], parent, false), viewType);
    }

    public void bindNewsViewHolder(NewsLiveViewHolder holder, int position) {
        // The type is recomputed from the position; footer rows never call getNews, which matters
        // because the footer position equals newsList.size() and would be out of range.
        switch(this.getItemViewType(position)){
            case 2:
                listener.onRecycleHolder(holder, position);
                break;
            default:
                bindNewsItem(holder, position);
                listener.onBindHolder(holder, position);
                break;
        }

    }

    public void bindNewsItem(NewsLiveViewHolder holder, int position) {
        // set the country image and title text
        this.setCountryFlag(holder.countryImage, this.getNews(position).getCountry());
        holder.titleText.setText(this.getNews(position).getNewstitle());
        this.setTitleColor(holder.titleText, this.getNews(position).getImportantlevel(), this.getNews(position).getReadState());
        // An entry with a non-empty id other than "0" shows a formatted time, e.g. 14:05:09; an
        // empty or "0" id shows its flag text and the advert-style detail icon, and the same "0"
        // test decides what a tap on the image opens.
        if(!TextUtils.isEmpty(this.getNews(position).getNewsid()) && !"0".equals(this.getNews(position).getNewsid())) {
            holder.timeText.setText(SignUtil.formatWithPattern("HH:mm:ss", this.getNews(position).getPublishtime()));
            // Newstype "118" or "119" hides the detail icon; "118" also turns on the economic
            // block in bindEconomicData.
            if("118".equals(this.getNews(position).getNewstype()) || "119".equals(this.getNews(position).getNewstype())) {
                holder.detailImage.setVisibility(View.GONE);
            } else {
                holder.detailImage.setVisibility(View.VISIBLE);
                holder.detailImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.m132live_more2detail));
            }
        } else {
            holder.timeText.setText(this.getNews(position).getFlag());
            holder.detailImage.setVisibility(View.VISIBLE);
            holder.detailImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.m132live_more2ad));
        }
        this.setNewsImage(holder.contentImage, position);
        this.setSpeakingIcon(holder.refreshGif, this.getNews(position).isSpeaking());
        // set the economic calendar data
        this.bindEconomicData(holder, position);
        this.bindImpactInfo(holder, position);
        // Only the top row gets drawable backgrounds, the good variant only when isNonFarm and
        // isGood are both true. Other rows get the highlight colour when isUdpFlag is set and
        // otherwise have their background cleared, since recycled holders would otherwise keep a
        // previous row's highlight.
        if(this.getItemViewType(position) == 0) {
            if(this.getNews(position).isNonFarm()) {
                if(this.getNews(position).isGood()) {
                    holder.paramLayout.setBackgroundResource(R.drawable.m132off_farm_good_bg);
                } else {
                    holder.paramLayout.setBackgroundResource(R.drawable.m132off_farm_bg);
                }
            } else {
                holder.paramLayout.setBackgroundResource(R.drawable.m132off_farm_bg);
            }
        } else {
            if(this.getNews(position).isUdpFlag()) {
                holder.paramLayout.setBackgroundColor(context.getResources().getColor(R.color.presh_news_udp_bg));
            } else {
                holder.paramLayout.setBackground(null);
            }
        }

    }

    /**
     * No bounds check: position must be below newsList.size(), which excludes the footer position.
     */
    public NewsLive getNews(int position) {
        return this.newsList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer; otherwise one extra row is
        // counted for the footer, so an empty list gives 1.
        return this.newsList == null?0:this.newsList.size() + 1;
    }

    /**
     * A level above 2 turns the title red, but a read state of 1 is applied last and overrides it:
     * level 3 with read state 1 ends up in the read colour.
     */
    private void setTitleColor(TextView titleText, int levelLevel, int isRead) {
        if(levelLevel > 2) {
            titleText.setTextColor(context.getResources().getColor(R.color.text_color_red_dark));
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.item_title_color));
        }

        if(isRead == 1) {
            titleText.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        }

    }

    private void setCountryFlag(ImageView imageView, String codeValue) {
        // The code is first mapped to a key and the key to a flag resource. An unknown code or "0"
        // shows the point icon, and a known key without a resource shows the default flag.
        if(this.flagMap.getCountryKeys().get(codeValue) != null && !"0".equals(codeValue)) {
            if(this.flagMap.getFlagResources().get(this.flagMap.getCountryKeys().get(codeValue)) != null) {
                imageView.setImageResource(this.flagMap.getFlagResources().get(this.flagMap.getCountryKeys().get(codeValue)).intValue());
            } else {
                imageView.setImageResource(R.drawable.flag_default);
            }
        } else {
            imageView.setImageResource(R.drawable.m133title_point2);
        }

    }

    /**
     * The image shows only when the news-picture preference is on and the URL is non-empty. The
     * click listener keeps the URL from bind time but reads the entry at index again when tapped;
     * an id of "0" opens the advert link, and any other id opens the zoom view.
     */
    private void setNewsImage(ImageView view, final int index) {
        final String imageUrl = this.getNews(index).getNewsimage();
        if(PreferenceUtil.isNewsPicEnabled(this.context) && imageUrl != null && !"".equals(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            NewsUrlHelper.loadImage(this.context, imageUrl, view, R.drawable.m000ht_default_img8x5);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(LiveNewsAdapter.this.getNews(index).getNewsid())) {
                        AdvertDisplay.openAdLink(LiveNewsAdapter.this.context, LiveNewsAdapter.this.getNews(index).getKey(), LiveNewsAdapter.this.getNews(index).getFlag(), LiveNewsAdapter.this.getNews(index).getUrl());
                    } else {
                        Navigator.openImageZoom(context, new String[]{"image_zoom_live", imageUrl, LiveNewsAdapter.this.getNews(index).getNewstitle()});
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * The playing GIF is drawn at 18 by 12 dp, converted to pixels for this context's density.
     */
    private void setSpeakingIcon(GifView gifView, boolean isShow) {
        if(isShow) {
            gifView.setVisibility(View.VISIBLE);
            gifView.setGifImageType(GifView.GifImageType.COVER);
            gifView.setDisplaySize(DensityUtils.dipToPx(this.context, 18.0F), DensityUtils.dipToPx(this.context, 12.0F));
            gifView.setGifImage(R.drawable.m132news_live_playing);
        } else {
            gifView.setVisibility(View.GONE);
        }

    }

    /**
     * Only newstype "118" shows the level image and the include1 block of previous, forecast and
     * current values. Levels 1 and 2 colour the current value grey and level 3 uses the calendar
     * actual colour; any other level changes neither the image nor the colour.
     */
    private void bindEconomicData(NewsLiveViewHolder holder, int position) {
        if("118".equals(this.getNews(position).getNewstype())) {
            holder.levelImage.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.include1).setVisibility(View.VISIBLE);
            TextView preValueText = (TextView)holder.itemView.findViewById(R.id.previous_tv);
            TextView cstValueText = (TextView)holder.itemView.findViewById(R.id.forecase_tv);
            TextView curValueText = (TextView)holder.itemView.findViewById(R.id.current_tv);
            switch(this.getNews(position).getImportantlevel()) {
                case 1:
                    holder.levelImage.setImageResource(R.drawable.m132live_important1);
                    curValueText.setTextColor(context.getResources().getColor(R.color.text_color_light_grey));
                    break;
                case 2:
                    holder.levelImage.setImageResource(R.drawable.m132live_important2);
                    curValueText.setTextColor(context.getResources().getColor(R.color.text_color_light_grey));
                    break;
                case 3:
                    holder.levelImage.setImageResource(R.drawable.m132live_important3);
                    curValueText.setTextColor(context.getResources().getColor(R.color.calendar_title_calactual));
            }

            // Previous and forecast values are prefixed with their string-resource labels, while
            // the current value is shown bare.
            preValueText.setText(this.context.getString(R.string.m1005_previous) + this.getNews(position).getPreviousvalue());
            cstValueText.setText(this.context.getString(R.string.m1005_forecase) + this.getNews(position).getForecasevalue());
            curValueText.setText(this.getNews(position).getCurrentvalue());
        } else {
            holder.levelImage.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.include1).setVisibility(View.GONE);
        }

    }

    /**
     * The include2 block is hidden when all four impact strings are empty. Otherwise each value is
     * shown or hidden on its own; duo and kong also toggle a companion label view, while zhong and
     * jiaoxiao are single views.
     */
    private void bindImpactInfo(NewsLiveViewHolder holder, int position) {
        String duoValueStr = this.getNews(position).getImpact_duo();
        String kongValueStr = this.getNews(position).getImpact_kong();
        String zhongValueStr = this.getNews(position).getImpact_zhong();
        String jiaoValueStr = this.getNews(position).getImpact_jiaoxiao();
        if(TextUtils.isEmpty(duoValueStr) && TextUtils.isEmpty(kongValueStr) && TextUtils.isEmpty(zhongValueStr) && TextUtils.isEmpty(jiaoValueStr)) {
            holder.itemView.findViewById(R.id.include2).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.include2).setVisibility(View.VISIBLE);
            TextView duoImpactText = (TextView)holder.itemView.findViewById(R.id.impact_duo_tv);
            TextView duoImpactStrText = (TextView)holder.itemView.findViewById(R.id.impact_duo_tv_str);
            if(!TextUtils.isEmpty(duoValueStr)) {
                duoImpactText.setText(duoValueStr);
                duoImpactText.setVisibility(View.VISIBLE);
                duoImpactStrText.setVisibility(View.VISIBLE);
            } else {
                duoImpactText.setVisibility(View.GONE);
                duoImpactStrText.setVisibility(View.GONE);
            }

            TextView kongImpactText = (TextView)holder.itemView.findViewById(R.id.impact_kong_tv);
            TextView kongImpactStrText = (TextView)holder.itemView.findViewById(R.id.impact_kong_tv_str);
            if(!TextUtils.isEmpty(kongValueStr)) {
                kongImpactText.setText(kongValueStr);
                kongImpactText.setVisibility(View.VISIBLE);
                kongImpactStrText.setVisibility(View.VISIBLE);
            } else {
                kongImpactText.setVisibility(View.GONE);
                kongImpactStrText.setVisibility(View.GONE);
            }

            TextView zhongImpactText = (TextView)holder.itemView.findViewById(R.id.impact_zhong_tv);
            if(!TextUtils.isEmpty(zhongValueStr)) {
                zhongImpactText.setText(zhongValueStr);
                zhongImpactText.setVisibility(View.VISIBLE);
            } else {
                zhongImpactText.setVisibility(View.GONE);
            }

            TextView jiaoxiaoImpactText = (TextView)holder.itemView.findViewById(R.id.impact_jiaoxiao_tv);
            if(!TextUtils.isEmpty(jiaoValueStr)) {
                jiaoxiaoImpactText.setText(jiaoValueStr);
                jiaoxiaoImpactText.setVisibility(View.VISIBLE);
            } else {
                jiaoxiaoImpactText.setVisibility(View.GONE);
            }
        }

    }
}
