/*
 * Lays out a live-stream list in two zones: a leading run of type 1 items that have already
 * started, one per row as large headers, and every later item packed two per row. getItemCount
 * first runs countLiveItems to set the static liveCount, and getItemViewType and onBindViewHolder
 * rely on that value to map row positions to item indices. While binding, upcoming type 1 items
 * get a status band based on advanceSeconds. The adapter keeps the soonest status change in
 * nextCountdown and reports it to the OnCountdownListener in milliseconds, while watch and share
 * taps go to the registered listeners with item indices.
 */
package com.zennoza.gold.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m229.data.LiveListItem;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LiveListItem> items;

    /**
     * Lead time in seconds before a start at which an item moves from 预告 to 即将开始; 0 turns off
     * status labels for upcoming items and the live status on header rows.
     */
    public void setAdvanceSeconds(int advanceSeconds) {
        this.advanceSeconds = advanceSeconds;
    }

    /**
     * Seconds added to the device clock (currentTimeMillis / 1000) wherever the code compares it
     * with an item's publish time, which is read as epoch seconds.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * Must be set before upcoming type 1 items are bound with a nonzero advanceSeconds, because
     * the countdown branch calls it directly.
     */
    public void setCountdownListener(OnCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    //item类型
    private static final int TYPE_LIVE_ITEM = 0x111;
    /**
     * Arbitrary distinct codes; RecyclerView only needs them to differ so it can keep separate
     * holder pools.
     */
    private static final int TYPE_UPCOMING_ITEM = 0x222;

    /* 以下都是变量*/
    private String publishTime, publishTimeLeft, publishTimeRight;
    /**
     * nowSeconds is taken once per two-item row, so both halves are judged against the same
     * moment.
     */
    private long timeOffset, nowSeconds;
    private int advanceSeconds;
    private double hoursUntilStart1, hoursUntilStart2; //描述直播开始的距离，小时为单位
    /**
     * Static, so every instance of this adapter shares one value; it is rewritten by
     * countLiveItems on each getItemCount call.
     */
    public static int liveCount = 0; //列表开头已开始的直播数量
    /**
     * Seconds until the nearest status change seen during binding; 0 means none recorded yet, so
     * the first candidate is always accepted.
     */
    public long nextCountdown = 0; //下一个直播开始的倒计时

    private OnItemClickListener itemClickListener;
    private OnWatchClickListener watchListener;
    //开始观看的点击事件
    public interface OnWatchClickListener{
        void onClick(int position, boolean isHeaderItem);
    }
    /**
     * Must be set before a tap reaches a live header cover or a type 2 cell, since those handlers
     * call it directly.
     */
    public void setWatchListener(OnWatchClickListener listener) {
        this.watchListener = listener;
    }

    //分享item点击事件
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    /**
     * Called from the header's share area only when that item's title is not empty.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public LiveListAdapter(Context context, List<LiveListItem> items) {
        this.context = context;
        this.items = items;
    }

    //刷新页面后，countdown计时归零
    public void resetCountdown(){
        this.nextCountdown = 0;
    }

    /**
     * Replaces the list reference and clears the countdown so the next bind pass searches the new
     * items; the caller still has to notify the adapter.
     */
    public void setItems(List<LiveListItem> items){
        this.nextCountdown = 0;
        this.items = items;
    }

    //ViewHolder的类型
    @Override
    public int getItemViewType(int position) {
        //头条
        if(position < liveCount && items.get(position).getType().equals("1") && Long.parseLong(items.get(position).getPublish())  < (System.currentTimeMillis() / 1000 + timeOffset)){
            // A row is a header only if it is among the first liveCount rows and its item is still
            // a started type 1 item at this instant.
            return TYPE_LIVE_ITEM;
        }else{
            return TYPE_UPCOMING_ITEM;
        }
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_LIVE_ITEM:
                // The header cover is full width and half the screen width tall, so a 1080 px wide
                // screen gives a 540 px tall banner.
                final View v = LayoutInflater.from(context).inflate(R.layout.m229_live_list_item, parent, false);
                ImageView cover = (ImageView) v.findViewById(R.id.imageView_bg);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 2);
                cover.setLayoutParams(lp);
                holder = new HeaderItemViewHolder(v);
                break;

            case TYPE_UPCOMING_ITEM:
                View v1 = LayoutInflater.from(context).inflate(R.layout.m229_live_list_common_item, parent, false);
                //根据图片宽度，设置显示比例为 10 : 16
                ImageView coverLeft = (ImageView) v1.findViewById(R.id.imageView_bg_1);
                ImageView coverRight = (ImageView) v1.findViewById(R.id.imageView_bg_2);
                // Each cover gets half of the screen width minus 6 dp of gap; if dip2px returned
                // 18 on a 1080 px screen, the width is (1080 - 18) / 2 = 531 and the height is 531
                // * 10 / 16 = 331 after integer division.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,6.0F))/2, (ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,6.0F))/2 * 10/16);
                coverLeft.setLayoutParams(params);
                coverRight.setLayoutParams(params);
                holder = new CommonItemViewHolder(v1);
                break;
        }

        // holder stays null only for a viewType other than the two constants, which
        // getItemViewType never returns.
        return holder;
    }

    //ViewHolder 与 数据绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed here rather than read from the holder, so it reflects the current
        // time and liveCount.
        switch (getItemViewType(position)){
            case TYPE_LIVE_ITEM:
                HeaderItemViewHolder h = (HeaderItemViewHolder)holder;
                Glide.with(context).load(items.get(position).getPicture()).placeholder(R.drawable.m000ht_default_img_big).into(h.cover);
                h.titleView.setText(items.get(position).getTitle());

                //如果是最后一条，那么去掉底部区域。否则正常显示
                if(items.size() > 0 && position == (items.size()-1)){
                    h.divider.setVisibility(View.GONE);
                }else{
                    h.divider.setVisibility(View.VISIBLE);
                }

                //主持人
                h.hostView.setText(items.get(position).getLive_name().equals("") ? "" : "主持人：" + items.get(position).getLive_name());
                //嘉宾
                h.guestView.setText(items.get(position).getLive_guest().equals("") ? "" : "嘉宾：" + items.get(position).getLive_guest());
                //分享按钮点击事件
                h.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!"".equals(items.get(position).getTitle())){
                            // The captured position is also the item index, because header rows
                            // map one to one onto the first liveCount items.
                            itemClickListener.onItemClick(position);
                        }
                    }
                });

                //直播时间,直播结束时间
                publishTime = items.get(position).getPublish();
                // The formatted end time is cut from index 6 on, so it must be at least 6
                // characters long or substring throws.
                h.timeView.setText(SignUtil.formatTime(publishTime) + " - " + SignUtil.formatTime(items.get(position).getLive_end_time()).substring(6));

                //观看人次
                h.watchView.setText(items.get(position).getPv());

                //直播状态：直播中
                if(this.advanceSeconds != 0){
                    // Header rows show the live status only when advanceSeconds is nonzero; with
                    // 0, the status views keep what the layout or an earlier bind set.
                    h.statusIcon.setBackgroundResource(R.drawable.m229_livelist_status_1);
                    h.statusText.setText("直播中");
                    h.watchLayout.setVisibility(View.VISIBLE);
                    h.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(NetworkUtils.isNetworkAvailable(context)){
                                // true tells the listener that the tap came from a header row.
                                watchListener.onClick(position, true);
                            } else{
                                MyApplication.setToast("当前无网络，请检查");
                            }
                        }
                    });
                }

                break;

        case TYPE_UPCOMING_ITEM:
            CommonItemViewHolder v = (CommonItemViewHolder)holder;
            // Row position maps to items by 2 * position - liveCount: with liveCount 2, row 2
            // shows items 2 and 3, and row 3 shows items 4 and 5.
            Glide.with(context).load(items.get(2* position - liveCount).getPicture()).placeholder(R.drawable.m000ht_default_img_big).into(v.coverLeft);
            v.titleLeft.setText(items.get(2* position - liveCount).getTitle());
            nowSeconds = System.currentTimeMillis() / 1000 + timeOffset;
            publishTimeLeft = items.get(2* position - liveCount).getPublish();

            //type=1：直播
            if(items.get(2* position - liveCount).getType().equals("1")){
                v.infoLayoutLeft.setVisibility(View.VISIBLE);
                // The status is hidden first and shown again only inside a band below, so a
                // recycled holder does not keep an older label.
                v.statusLayoutLeft.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled; a type 2 cell bound
                // earlier would otherwise leave its watch action on this cell.
                v.coverLeft.setOnClickListener(null);

                //主持人
                v.hostLeft.setText(items.get(2* position - liveCount).getLive_name());

                //嘉宾
                v.guestLeft.setText(items.get(2* position - liveCount).getLive_guest());


                //直播时间,直播结束时间
                v.timeLeft.setText(SignUtil.formatTime(publishTimeLeft) + " - " + SignUtil.formatTime(items.get(2* position - liveCount).getLive_end_time()).substring(6));

                // Hours until start, as a fraction. The bands below compare it with advanceSeconds
                // / 3600.0 in hours. With 7200 s the threshold is 2: more than 2 h
                // out is 预告, over 1 h up to 2 h is 即将开始, and 1 h or less sets neither status here.
                // With 5400 s the threshold is 1.5.
                hoursUntilStart1 = (Long.parseLong(publishTimeLeft) - nowSeconds) / 3600.0;
                //advanceSeconds为0时不显示，不为0时为显示的提前时间
                if(this.advanceSeconds != 0){
                    //预告
                    if(hoursUntilStart1 > this.advanceSeconds / 3600.0){
                        v.statusLayoutLeft.setVisibility(View.VISIBLE);
                        v.statusIconLeft.setBackgroundResource(R.drawable.m229_livelist_status_3);
                        v.statusTextLeft.setText("预告");

                        //开始直播的倒计时
                        if(Long.parseLong(publishTimeLeft) - nowSeconds - this.advanceSeconds < nextCountdown || nextCountdown == 0){
                            // This is the time until the item enters the advance window: a start
                            // 10000 s away with advanceSeconds 7200 gives 2800 s, and the listener
                            // receives (2800 + 1) * 1000 = 2801000 ms.
                            nextCountdown = Long.parseLong(publishTimeLeft) - nowSeconds - this.advanceSeconds;
                            countdownListener.onCountdown((nextCountdown + 1) *1000);
                        }


                    } else if(hoursUntilStart1 <= this.advanceSeconds / 3600.0 && hoursUntilStart1 > this.advanceSeconds / 3600.0 - 1){
                        //即将开始
                        v.statusLayoutLeft.setVisibility(View.VISIBLE);
                        v.statusIconLeft.setBackgroundResource(R.drawable.m229_livelist_status_2);
                        v.statusTextLeft.setText("即将开始");

                        //开始直播的倒计时
                        if(Long.parseLong(publishTimeLeft) - nowSeconds < nextCountdown || nextCountdown == 0){
                            // Inside the advance window the next change is the start itself, so
                            // the wait is the full time until publish.
                            nextCountdown = Long.parseLong(publishTimeLeft) - nowSeconds;
                            countdownListener.onCountdown((nextCountdown + 1) *1000);
                        }

                    }
                }

            }else if(items.get(2* position - liveCount).getType().equals("2")){
                // Type 2 items show no host, guest or status, only the start time, and a tap on
                // the cover goes to watchListener with the item index and false.
                v.infoLayoutLeft.setVisibility(View.GONE);
                v.statusLayoutLeft.setVisibility(View.GONE);

                v.timeLeft.setText(SignUtil.formatTime(publishTimeLeft));

                v.coverLeft.setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {
                        if(NetworkUtils.isNetworkAvailable(context)){
                            // The item index, not the row position, is passed, so the listener can
                            // look the item up in the list directly.
                            watchListener.onClick(2* position - liveCount, false);
                        } else{
                            MyApplication.setToast("当前无网络，请检查");
                        }
                    }
                });
            }

            // The right half exists only when the row's second index is inside the list; with 7
            // items and liveCount 2, row 4 holds item 6 alone.
            if(2* position - liveCount + 1 < items.size()){
                v.viewLayoutRight.setVisibility(View.VISIBLE);

                //以下三个与左侧相同
                Glide.with(context).load(items.get(2* position - liveCount + 1).getPicture()).placeholder(R.drawable.m000ht_default_img_big).into(v.coverRight);
                v.titleRight.setText(items.get(2* position - liveCount + 1).getTitle());
                publishTimeRight = items.get(2* position - liveCount + 1).getPublish();

                //type=1：直播
                if(items.get(2* position - liveCount + 1).getType().equals("1")){
                    v.infoLayoutRight.setVisibility(View.VISIBLE);
                    v.statusLayoutRight.setVisibility(View.GONE);
                    v.coverRight.setOnClickListener(null);

                    //主持人
                    v.hostRight.setText(items.get(2* position - liveCount + 1).getLive_name());

                    //嘉宾
                    v.guestRight.setText(items.get(2* position - liveCount + 1).getLive_guest());

                    //直播时间,直播结束时间
                    v.timeRight.setText(SignUtil.formatTime(publishTimeRight) + " - " + SignUtil.formatTime(items.get(2* position - liveCount + 1).getLive_end_time()).substring(6));


                    // Same bands and countdown rules as the left half, using hoursUntilStart2 and
                    // the shared nowSeconds.
                    hoursUntilStart2 = (Long.parseLong(publishTimeRight) - nowSeconds) / 3600.0;
                    //advanceSeconds为0时不显示，不为0时为显示的提前时间
                    if(this.advanceSeconds != 0){
                        //预告
                        if(hoursUntilStart2 > this.advanceSeconds / 3600.0){
                            v.statusLayoutRight.setVisibility(View.VISIBLE);
                            v.statusIconRight.setBackgroundResource(R.drawable.m229_livelist_status_3);
                            v.statusTextRight.setText("预告");

                            //开始直播的倒计时
                            if(Long.parseLong(publishTimeRight) - nowSeconds - this.advanceSeconds < nextCountdown || nextCountdown == 0){
                                nextCountdown = Long.parseLong(publishTimeRight) - nowSeconds - this.advanceSeconds;
                                countdownListener.onCountdown((nextCountdown + 1) *1000);
                            }


                        } else if(hoursUntilStart2 <= this.advanceSeconds / 3600.0 && hoursUntilStart2 > this.advanceSeconds / 3600.0 - 1){
                            //即将开始
                            v.statusLayoutRight.setVisibility(View.VISIBLE);
                            v.statusIconRight.setBackgroundResource(R.drawable.m229_livelist_status_2);
                            v.statusTextRight.setText("即将开始");

                            //开始直播的倒计时
                            if(Long.parseLong(publishTimeRight) - nowSeconds < nextCountdown || nextCountdown == 0){
                                nextCountdown = Long.parseLong(publishTimeRight) - nowSeconds;
                                countdownListener.onCountdown((nextCountdown + 1) *1000);
                            }

                        }
                    }
                }else if(items.get(2* position - liveCount + 1).getType().equals("2")){
                    v.infoLayoutRight.setVisibility(View.GONE);
                    v.statusLayoutRight.setVisibility(View.GONE);

                    v.timeRight.setText(SignUtil.formatTime(publishTimeRight));

                    v.coverRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            if(NetworkUtils.isNetworkAvailable(context)){
                                watchListener.onClick(2* position - liveCount + 1, false);
                            } else{
                                MyApplication.setToast("当前无网络，请检查");
                            }
                        }
                    });
                }
            }else{
                //右侧没有条目时隐藏
                v.viewLayoutRight.setVisibility(View.INVISIBLE);
            }

            break;
        }
    }

    @Override
    public int getItemCount() {
        int num = 0;
        if (items == null || items.size() == 0){
            num = 0;
        }else{
            // Recomputed on every call, so liveCount follows the clock and the list before
            // RecyclerView asks for view types and binds rows.
            countLiveItems();
            // Headers take one row each and the rest take two per row, rounded up: 7 items with
            // liveCount 2 give 2 + (7 + 1 - 2) / 2 = 5 rows.
            num = liveCount + (items.size() + 1 - liveCount)/2;
        }
        return num;
    }


    //头条
    class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView statusIcon;
        TextView statusText;
        TextView timeView;
        TextView watchView;
        TextView titleView;
        TextView hostView;
        TextView guestView;
        View divider;
        RelativeLayout watchLayout;
        RelativeLayout shareLayout;

        public HeaderItemViewHolder(View headerItemView) {
            super(headerItemView);
            cover = (ImageView) headerItemView.findViewById(R.id.imageView_bg);
            statusIcon = (ImageView) headerItemView.findViewById(R.id.imageView_status);
            statusText = (TextView) headerItemView.findViewById(R.id.textView_status);
            timeView = (TextView) headerItemView.findViewById(R.id.time);
            watchView = (TextView) headerItemView.findViewById(R.id.watch);
            titleView = (TextView) headerItemView.findViewById(R.id.title);
            hostView = (TextView) headerItemView.findViewById(R.id.host);
            guestView = (TextView) headerItemView.findViewById(R.id.guest);
            divider = headerItemView.findViewById(R.id.divider_area);
            watchLayout = (RelativeLayout) headerItemView.findViewById(R.id.watch_layout);
            shareLayout = (RelativeLayout) headerItemView.findViewById(R.id.share);

        }
    }

    //预告等普通条目，一行显示两个
    class CommonItemViewHolder extends RecyclerView.ViewHolder {

        ImageView coverLeft;
        ImageView coverRight;

        ImageView statusIconLeft;
        ImageView statusIconRight;

        TextView statusTextLeft;
        TextView statusTextRight;

        TextView timeLeft;
        TextView timeRight;

        TextView titleLeft;
        TextView titleRight;

        TextView hostLeft;
        TextView hostRight;


        TextView guestLeft;
        TextView guestRight;

        LinearLayout viewLayoutRight;
        LinearLayout infoLayoutLeft;
        LinearLayout infoLayoutRight;
        RelativeLayout statusLayoutLeft;
        RelativeLayout statusLayoutRight;

        public CommonItemViewHolder(View CommonItemView) {
            super(CommonItemView);
            //图片
            coverLeft = (ImageView) CommonItemView.findViewById(R.id.imageView_bg_1);
            coverRight = (ImageView) CommonItemView.findViewById(R.id.imageView_bg_2);

            //直播状态图标
            statusIconLeft = (ImageView) CommonItemView.findViewById(R.id.imageView_status_1);
            statusIconRight = (ImageView) CommonItemView.findViewById(R.id.imageView_status_2);

            //直播状态文字
            statusTextLeft = (TextView) CommonItemView.findViewById(R.id.textView_status_1);
            statusTextRight = (TextView) CommonItemView.findViewById(R.id.textView_status_2);

            //时间
            timeLeft = (TextView) CommonItemView.findViewById(R.id.time_1);
            timeRight = (TextView) CommonItemView.findViewById(R.id.time_2);

            //标题
            titleLeft = (TextView) CommonItemView.findViewById(R.id.title_1);
            titleRight = (TextView) CommonItemView.findViewById(R.id.title_2);

            //主持人
            hostLeft = (TextView) CommonItemView.findViewById(R.id.host_1);
            hostRight = (TextView) CommonItemView.findViewById(R.id.host_2);

            //嘉宾
            guestLeft = (TextView) CommonItemView.findViewById(R.id.guest_1);
            guestRight = (TextView) CommonItemView.findViewById(R.id.guest_2);

            viewLayoutRight = (LinearLayout) CommonItemView.findViewById(R.id.viewLayout_2);
            infoLayoutLeft = (LinearLayout) CommonItemView.findViewById(R.id.infoLayout_1);
            infoLayoutRight = (LinearLayout) CommonItemView.findViewById(R.id.infoLayout_2);
            statusLayoutLeft = (RelativeLayout) CommonItemView.findViewById(R.id.statusLayout_1);
            statusLayoutRight = (RelativeLayout) CommonItemView.findViewById(R.id.statusLayout_2);



        }
    }


    //判断头条结束的位置
    public void countLiveItems(){
        // Counts the unbroken run of type 1 items at the head of the list whose start time has
        // passed; the first item that fails stops the count even if later items would qualify, so
        // types 1, 1, 2, 1, all started, give 2.
        liveCount = 0;
        for(int i = 0; i < items.size(); i++){
            if(!items.get(i).getType().equals("1") || Long.parseLong(items.get(i).getPublish())  >= (System.currentTimeMillis() / 1000 + timeOffset)){
                return;
            }else{
                liveCount++;
            }
        }
    }


    /**
     * Receives the milliseconds until the next status change, padded by one second, each time
     * binding finds a smaller wait.
     */
    private OnCountdownListener countdownListener;
    public interface OnCountdownListener{
        void onCountdown(long countdown);
    }


}
