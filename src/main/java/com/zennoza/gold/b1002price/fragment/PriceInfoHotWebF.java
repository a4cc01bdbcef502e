/*
 * Shows a paged, refreshable list of posts for one stock code and reports the list's total pixel
 * height to the host activity. onCreateView reads the stock code and name from the arguments and
 * fetches page 1 through Retrofit. Pull-to-refresh restarts at page 1, and load-more appends the
 * next page until a short page or an error ends paging. Each row renders title and content as HTML
 * in a WebView; at most one row is expanded at a time, and upvotes go through the second
 * getData4Net overload. After data or expansion changes, the handler sums the cached row heights,
 * or measures the list, and passes the total to the ListHeightListener that onAttach takes from
 * the host activity.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
import com.zennoza.gold.b1002price.util.ListHeightCalculator;
import com.zennoza.gold.b1002price.data.PriceInfoHotData;
import com.zennoza.gold.b1002price.ui.B1002CommentNewsA;
import com.zennoza.gold.b1002price.ui.PriceInfoHotInfoA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1007author.ui.B1007AuthorInfoA;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 *
 * 价格定位 -> 热度
 */
public class PriceInfoHotWebF extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{



    /**
     * Rows shown by the adapter. Page 1 replaces this list and later pages append to it; onDestroy
     * sets it to null, which getCount reads as zero rows.
     */
    List<PriceInfoHotData> listData;
    ListView lv_essence_hot;
    MyAdapter myAdapter;
    LayoutInflater mInflater;
    //网络请求->人气 关键字
    public static String price_stock_code,price_stock_name;
    /**
     * Instance copies of the static values read in onCreateView. Requests and the detail intent
     * use these copies, so a later instance that overwrites the static fields does not change this
     * fragment's query.
     */
    private String stockCode, stockName;

    /**
     * True only while a load-more request is in flight; netEnd uses it to choose which indicator
     * to stop.
     */
    private boolean isLoad = false;
    /**
     * Blocks load-more once a page returns fewer than 10 items, or once a request fails while rows
     * are already shown. onRefresh and onResume reset it.
     */
    boolean loadingComplete = false;

    /**
     * Counts load-more attempts made after the end is reached. Starting at 2, the first blocked
     * attempt makes it 3, which shows the toast and resets it to 0; the next attempt makes it 1
     * and shows nothing. The toast therefore appears on every other attempt.
     */
    private int loadCompleteTime = 2;

    /**
     * Page number sent to the server. It starts at 1 and advances only after a non-empty page
     * arrives.
     */
    int listDataPageSize = 1;

    /**
     * True from view creation until the first onResume, so that first resume skips the
     * pending-comment handling.
     */
    private boolean is2CreateView;
    private SharedPreferences temp_comment_sp;

     /**
      * Index of the single expanded row, or -1 when every row is collapsed.
      */
     int openItemPosition = -1;

    public static int listviewHeight = 0;
    public static ScrollView parentScrollView;

    /**
     * Taken from the host activity in onAttach; it receives the total list height in pixels.
     */
    ListHeightListener listHeightListener;

    /**
     * Measured height of the expanded row, passed to ListHeightCalculator; stays -1 until a row
     * has been expanded and laid out.
     */
    int listItemHeight = -1;
    public static final int SET_LIST_HEIGHT = 1383;
    public static final int SET_LIST_SRCOLL = 1384;

    /**
     * Sum of the cached row heights, rewritten by each isSetListH call.
     */
    int listAllHeight;
    private int listItemAllH = -1;

    /**
     * Created on the main thread, so messages run on the UI thread. Removing queued messages of
     * the same kind after handling one collapses a burst of sends into a single recompute or
     * scroll.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_LIST_HEIGHT:  //计算高度
                    int listAllHeight = 0;
                    // isSetListH rewrites the field listAllHeight as a side effect. Because &&
                    // evaluates left to right, the field is fresh before the second test reads it.
                    if(isSetListH() && PriceInfoHotWebF.this.listAllHeight>0){
                        listAllHeight = PriceInfoHotWebF.this.listAllHeight;
                    }else{
                        try {
                            // Fallback when some row has no cached height yet; if the calculator
                            // throws, 0 is reported.
                            listAllHeight = ListHeightCalculator.getListViewHeight(lv_essence_hot, openItemPosition,listItemHeight );
                        }catch (Exception e){
                        }
                    }
                    listHeightListener.setListHeight(listAllHeight);
                    if (handler.hasMessages(SET_LIST_HEIGHT)) {
                        handler.removeMessages(SET_LIST_HEIGHT);
                    }
                    break;
                case SET_LIST_SRCOLL:
                    // msg.obj carries the Integer row index set by the arrow click handler.
                    lv_essence_hot.smoothScrollToPosition((Integer) msg.obj);

                    if (handler.hasMessages(SET_LIST_SRCOLL)) {
                        handler.removeMessages(SET_LIST_SRCOLL);
                    }
                    break;
            }
        }
    };

    //网络请求      人气  分页
    private void getData4Net() {

        // Without a connection, the spinner stops at once. Otherwise the method requests page
        // listDataPageSize for stockCode.
        if (!Nettools.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.internet_failure), Toast.LENGTH_SHORT).show();
            netEnd();
        } else {
            Retrofit.dataService().getPriceInfoHot(stockCode, listDataPageSize , new Callback<RetrofitService.PriceInfoHot>() {
                @Override
                public void success(RetrofitService.PriceInfoHot hotInfo, Response response) {
                    // The callback can arrive after the fragment has detached; with no activity,
                    // no UI work is done.
                    if(getActivity() != null) {
                        String code = hotInfo.code;
                        // Stops the indicator before the data check, so an empty or rejected page
                        // still ends the spinner.
                        netEnd();
                        if ("0".equals(code)) {
                            List<PriceInfoHotData> tempList = hotInfo.data;
                            if(tempList != null && tempList.size() >0) {
                                // Example: a refresh returns 10 items, so the list is replaced and
                                // the page becomes 2. Page 2 returns 4 items, which are appended;
                                // 4 is below 10, so loadingComplete becomes true.
                                if(listDataPageSize == 1) {
                                    listData = tempList;
                                }else{
                                    listData.addAll(tempList);
                                }
                                listDataPageSize ++;
                                // An empty page changes nothing: the list, the page number and
                                // loadingComplete all stay as they were.
                                if(tempList.size() < 10){
                                    loadingComplete = true;
                                }
                                if (getActivity() != null && myAdapter != null) {
                                    myAdapter.notifyDataSetChanged();
                                }
                                handler.sendEmptyMessage(SET_LIST_HEIGHT);
                            }
                        } else {
                            // A non-zero code is handled like an error through netEndRemind.
                            netEndRemind(hotInfo.msg);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The check skips the indicator and the message when the fragment has
                    // detached.
                    if(getActivity() != null) {
                        netEnd();
                        netEndRemind(getString(R.string.internet_wrong));
                    }
                }
            });
        }
    }


    //网络请求       点击一次  增加点赞数
    final void getData4Net(final String price_info_id, final TextView tv_upvote_text, final String add_good, final ImageView iv_upvote_icon) {

        // Sends one upvote for price_info_id. On success it raises the cached count of every row
        // with that id, marks those rows as praised, and also updates the tapped row's views
        // directly. add_good must be a decimal integer string; for example, "5" becomes "6".
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.internet_failure), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getPriceInfoParse(price_info_id, 1, new Callback<RetrofitService.PriceInfoParse>() {
                @Override
                public void success(RetrofitService.PriceInfoParse priceInfoParse, Response response) {
                    if(getActivity() != null) {
                        String code = priceInfoParse.code;
                        // The server message is shown whether or not the code is "0".
                        MyToasts.showAfterNetS(getContext(), priceInfoParse.msg);
                        if ("0".equals(code)) {
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).id.equals(price_info_id)) {
                                    PriceInfoHotWebF.this.listData.get(i).addGood = "" + (Integer.parseInt(add_good) + 1);
                                    PriceInfoHotWebF.this.listData.get(i).hasPraised = true;
                                    if (getActivity() != null && myAdapter != null) {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            tv_upvote_text.setText(String.valueOf(Integer.valueOf(add_good) + 1));
                            iv_upvote_icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_knot));

                        }
                    }
                }

                // A failed upvote leaves the row unchanged and shows nothing.
                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Returns true only when the list is non-empty and every row has a positive cached height.
     * Summing stops at the first unmeasured row, so heights 300, 0, 200 leave listAllHeight at 300
     * and return false.
     */
    final boolean isSetListH(){
        if(listData != null && listData.size() > 0){
            boolean isListhSave = true;
            listAllHeight = 0;
            for(int i = 0 ; i < listData.size() ; i++){
                int listH = listData.get(i).listHeight;
                listAllHeight += listH;
                if(listH<=0){
                    isListhSave = false;
                    break;
                }
            }
            return isListhSave;
        }
        return false;
    }
    /**
     * When rows are already shown, an error or rejected page is treated as the end of paging. When
     * the list is empty, the server message is shown instead.
     */
    final void netEndRemind(String  msg){
        if (listData != null && listData.size() > 0) {
            loadingComplete = true;
        } else {
            MyToasts.showAfterNetS(getContext(), msg);
        }
    }
    /**
     * Stops whichever indicator the request started; swipeLayout must already be set, which
     * happens in onCreateView.
     */
    public void netEnd(){
        if(isLoad) {
            isLoad = false;
            swipeLayout.setLoading(false);
        }else{
            swipeLayout.setRefreshing(false);
        }
    }
    /**
     * Binds listData rows by position and caches each row's measured height back into its data
     * item.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Objects getItem(int position) {
            // getView reads listData by position and does not use this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their earlier state, so every view property below is set on each
            // bind.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_author_home_page_base_data, null);

            final ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
            TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
            TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
            TextView tv_commet_count_text = ViewHolder.get(convertView, R.id.tv_commet_count_text);
            final ImageView iv_upvote_icon = ViewHolder.get(convertView, R.id.iv_upvote_icon);
            final TextView tv_upvote_text = ViewHolder.get(convertView, R.id.tv_upvote_text);
            final WebView wv_webb = ViewHolder.get(convertView, R.id.wv_webb);
            final MLinearLayout ll_arrow_layoutt = ViewHolder.get(convertView, R.id.ll_arrow_layout);
            final ImageView iv_arrow = ViewHolder.get(convertView, R.id.iv_arrow);
            final TextView tv_arrow_text = ViewHolder.get(convertView, R.id.tv_arrow_text);

            final PriceInfoHotData data = listData.get(position);
            final String id = data.id;
            final String userId = data.userId;
            String name = data.name;
            String title = data.title;
            String content = data.content;
            String time = data.time;
            String add_good = data.addGood;
            String commentCount = data.commentCount;
            String symbol = data.symbol;
            final String headPic = data.headPic;
            // Snapshot of the expand state at bind time; the arrow click handler compares this
            // value, not the current field.
            final String openOrClose = data.openOrClose;

            time = TimeUtils.getDateTime(getActivity(), time);

            // Loads the avatar with a placeholder and a rounded transform, caches the transformed
            // result on disk, and bypasses the memory cache.
            Glide.with(getActivity())
                    .load(headPic)
                    .placeholder(R.mipmap.common_image_head)
                    .transform(new GlideRoundTransform(getActivity()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(iv_head);

            tv_name.setText(name);
            tv_time.setText(time);
            tv_commet_count_text.setText(commentCount);
            tv_upvote_text.setText(add_good);

            /***********************************************webview 加载文本内容*****************************************/
            wv_webb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wv_webb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色透明
            wv_webb.getBackground().setAlpha(255);//设置填充透明度 范围：0-255
            wv_webb.getSettings().setJavaScriptEnabled(true); // 支持js
            wv_webb.getSettings().setSupportZoom(false); //设置不支持缩放
            wv_webb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            wv_webb.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            // 如果不设置WebChromeClient，则网站中有弹出提示框无法看到
            wv_webb.setWebChromeClient(new WebChromeClient());

            // Title and content are inserted as raw HTML, with the title in the orange font and
            // the content in the white font.
            String bg_content = "<html><body><font color=\"#ffb400\">" + title + "</font><font color=\"#FFFFFF\">" + content + "</font></body></html>";
            // The space-adjacent &nbsp; forms are removed before the bare one, so a neighbouring
            // space goes with them; empty paragraphs and <br> tags are also stripped.
            String bg_content_final = bg_content.replace(" &nbsp;", "").replace("&nbsp; ", "")
                    .replace("&nbsp;", "").replace("<p> </p>", "").replace("<p></p>", "")
                    .replace("<br>", "");

            wv_webb.loadDataWithBaseURL(null, bg_content_final, "text/html", "utf-8", null);

            // The length counted includes the fixed wrapper markup of 84 characters, so the toggle
            // appears once the cleaned title plus content exceed 44 characters.
            if(bg_content_final.length()>128){
                ll_arrow_layoutt.setVisibility(View.VISIBLE);
            }else{
                ll_arrow_layoutt.setVisibility(View.GONE);
            }

            //控制滑动展开 或 收缩
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) wv_webb.getLayoutParams();
            // Reset to wrap_content on every bind, so a recycled row does not keep an earlier
            // collapsed height.
            lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if ("open".equals(openOrClose)) {
                tv_arrow_text.setText(getActivity().getResources().getString(R.string.take_put_away));
                iv_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.slide_up_text_icon));
            } else {
                if(bg_content_final.length()>128){ //控制  当内容 只有一行的时候  不处理
                    // Collapsed rows with long content are clipped to 240 pixels; short content
                    // keeps wrap_content.
                    lParams.height = 240;
                }
                tv_arrow_text.setText(getActivity().getResources().getString(R.string.spreading));
                iv_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.slide_down_text_icon));
            }
            wv_webb.setLayoutParams(lParams);

            if (data.hasPraised) {
                iv_upvote_icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_knot));
            } else {
                iv_upvote_icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_not_knot));
            }

            ///////////////////////////////////    监听器
            convertView.findViewById(R.id.ll_head_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author page for this row's userId.
                    Intent intent = new Intent(getContext(), B1007AuthorInfoA.class);
                    intent.putExtra("topic_author_id", userId);
                    startActivity(intent);
                }
            });
            //文章详情
            convertView.findViewById(R.id.ll_top_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole data object as an extra, so PriceInfoHotData must be
                    // Serializable or Parcelable.
                    Intent intent = new Intent(getContext(), PriceInfoHotInfoA.class);
                    intent.putExtra("article_id", id);
                    intent.putExtra("PriceInfoHotData", data);
                    intent.putExtra("topicType",stockCode);
                    intent.putExtra("price_stock_name",stockName);
                    startActivity(intent);
                }
            });
            convertView.findViewById(R.id.ll_comment_count_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment screen only when UserStateConfig.getUserState returns
                    // true.
                    if(UserStateConfig.getUserState(getActivity())) {
                        Intent intent = new Intent(getContext(), B1002CommentNewsA.class);
                        intent.putExtra("article_id", id);
                        intent.putExtra("title_name", "发表讨论");
                        startActivity(intent);
                    }
                }
            });

            convertView.findViewById(R.id.ll_upvote_text_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!data.hasPraised) {
                        if(UserStateConfig.getUserState(getActivity())) {
                            // Sends the count captured at bind time, which the success callback
                            // raises by one.
                            getData4Net(id, tv_upvote_text, add_good, iv_upvote_icon);
                        }
                    }else{
                        Toast.makeText(getActivity(),"亲，已点赞！",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            convertView.findViewById(R.id.ll_arrow_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one row stays open. For example, with row 2 open, tapping row 5 closes
                    // row 2, opens row 5 and sets openItemPosition to 5; tapping row 5 again
                    // closes it and sets -1.
                    if ("open".equals(openOrClose)) {
                        listData.get(position).openOrClose = "close";
                        openItemPosition = -1;

                    } else {
                        if (openItemPosition >= 0) {
                            listData.get(openItemPosition).openOrClose = "close";
                        }
                        listData.get(position).openOrClose = "open";
                        openItemPosition = position;
                    }
                    if (getActivity() != null && myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    // The height changes with expansion, so the total is recomputed and reported
                    // again.
                    handler.sendEmptyMessage(SET_LIST_HEIGHT);


                    //每次点击滚动到上一条的数据
                    int scrollPosition = position>0?position-1:0;
                    Message msg = handler.obtainMessage();
                    msg.what = SET_LIST_SRCOLL;
                    msg.obj = scrollPosition;
                    handler.sendMessageDelayed(msg,400);

                }
            });
            // For the expanded row, a one-shot layout listener records its measured height for the
            // next height calculation.
            if(openItemPosition == position){
                final View itemView = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = itemView.getMeasuredHeight();
                        listItemHeight = height;
                    }
                });
            }

            // Every row caches its measured height in its data item for isSetListH. The catch
            // covers a position that no longer exists after the list was replaced or set to null.
            final View itemView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = itemView.getMeasuredHeight();
                    try {
                        listData.get(position).listHeight = height;
                    }catch (Exception e){

                    }
                }
            });


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

    }


    private RefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Wires refresh and load-more to this fragment, reads the stock arguments, creates an
        // empty list and adapter, then fetches the first page.
        View view = inflater.inflate(R.layout.fragment_price_info_hot_web, viewGroup, false);

        lv_essence_hot = (ListView) view.findViewById(R.id.lv_essence_hot);

        swipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setViewFooter(getActivity(), lv_essence_hot, 1);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.blue),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.orange500),
                getResources().getColor(R.color.color_FF8000));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        // getArguments must be non-null, and the stock code is read from the "topicType" key.
        price_stock_name = getArguments().getString("price_stock_name", "");
        price_stock_code = getArguments().getString("topicType", "");
        stockName = price_stock_name;
        stockCode = price_stock_code;
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        listData = new ArrayList<PriceInfoHotData>();
        myAdapter = new MyAdapter();
        lv_essence_hot.setAdapter(myAdapter);

        // Lets the first onResume after this view creation skip the pending-comment handling.
        is2CreateView = true;
        // The refresh indicator is not turned on here; netEnd then calls setRefreshing(false),
        // which has no visible effect.
        getData4Net();
        return  view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * The host activity must implement ListHeightListener; otherwise attaching throws
     * ClassCastException with the message below.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // Assigned only once, so a later attach keeps the first listener.
            if (listHeightListener == null) {
                listHeightListener = (ListHeightListener) activity;
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,LoadDataListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Drops the rows and the adapter; getCount treats a null list as empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listData = null;
        myAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Reads a one-shot flag from the "temp_comment" preferences. After the first resume, a
     * successful comment with an article_id raises that row's commentCount by one, which must be a
     * decimal integer. A successful comment without an id reloads from page 1. The preferences are
     * cleared on every resume.
     */
    public void onResume() {
        super.onResume();
        // Lets load-more fetch again after the user returns.
        loadingComplete = false;
        temp_comment_sp = getActivity().getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
        String article_id = temp_comment_sp.getString("article_id", "");
        boolean comment_success = temp_comment_sp.getBoolean("comment_success", false);
        if (!is2CreateView && comment_success) {
            temp_comment_sp.edit().putBoolean("comment_success", false).commit();
            if (!"".equals(article_id) && article_id != null) {
                if (listData != null && listData.size() > 0) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).id.equals(article_id)) {
                            int add_comment = Integer.parseInt(listData.get(i).commentCount) + 1;
                            listData.get(i).commentCount = add_comment + "";
                        }
                    }
                }
            } else {
                // Resets to page 1 with an empty list, so the next response replaces the rows.
                listDataPageSize =1 ;
                listData = null;
                listData = new ArrayList<PriceInfoHotData>();
                getData4Net();
            }
        }
        if (is2CreateView)
            is2CreateView = false;
        // Clears the flag so each saved comment is handled at most once.
        temp_comment_sp.edit().clear().commit();
    }
    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Resets paging so the next response replaces the list instead of appending to it.
     */
    @Override//下拉刷新
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        loadingComplete = false;
        listDataPageSize = 1;
        getData4Net();//网络请求数据
    }

    @Override //上拉加载更多
    public void onLoad() {
        // Only one path fetches; the other stops the footer at once and may show the completion
        // toast.
        if (!loadingComplete) {
            isLoad = true;
            swipeLayout.setLoading(true);
            getData4Net();
        } else {
            swipeLayout.setLoading(false);
            loadCompleteTime++;
            if (loadCompleteTime > 1) {
                loadCompleteTime = 0;
                Toast.makeText(getContext(), getString(R.string.load_complete), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
