/*
 * Shows one column of news in a pull-to-refresh list, loading pages from the news API and tracking
 * which items the user has opened. loadNews sends a signed request and passes the NewsResponse to
 * handleResponse, which replaces or extends newsList, resets read flags, re-applies read ids kept
 * in SharedPreferences and pushes the list into NewsListAdapter. Paging runs through the adapter's
 * footer row, gated by the loadable flag while a request is pending, and a request sequence number
 * drops responses from superseded requests.
 */
package com.zennoza.gold.m137.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.data.NewsResponse;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;
import com.zennoza.gold.m137.adapter.NewsListAdapter;
import com.zennoza.gold.news.holder.NewsViewHolder;

import java.util.List;

import rx.Subscriber;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message code for the handler's markAllRead pass queued by onResume.
     */
    private static final int MASK_ALL_READ = 932;

    public void markRead(int position){

        if (adapter== null || newsList== null)
        {
            return;
        }

        // Read ids are stored per column as one comma-joined string under "read_news_id" plus
        // newsColumn, and membership is tested with NewsOrderSubscription.containsRssId.
        String nid = getItem(position).nid;
        String readNewsId = prefs.getString("read_news_id"+newsColumn, "");

        boolean isRead = NewsOrderSubscription.containsRssId(readNewsId, nid);

        //如果没读过
        if(!isRead){
            //置为已读
            getItem(position).readState = 1;
            // Only this row is rebound, so its title switches to the read colour without a full
            // refresh.
            adapter.notifyItemChanged(position);

            //保存读取状态
            String rangeReadNewsId = readNewsId+","+nid;
            // Appends rather than replaces, e.g. stored "" and nid "123" become ",123"; an already
            // read nid is never appended twice because of the check above.
            prefsEditor.putString("read_news_id" + newsColumn, rangeReadNewsId).apply();
        }
    }

    /**
     * Only ever sets readState to 1 for ids found in preferences and never clears it, so callers
     * that want a fresh state, like handleResponse, reset every item to 0 first.
     */
    public synchronized void markAllRead(){

        if(hasItems())
        {
            //从preference中取已读消息，与当前消息列表对比
            String readNewsId = prefs.getString("read_news_id"+newsColumn, "");

            for(int i=0; i<newsList.size();++i){
                //筛选已读记录
                boolean isRead = NewsOrderSubscription.containsRssId(readNewsId, getItem(i).nid);

                //更新列表中的读取状态
                if(isRead){
                    getItem(i).readState = 1;
                }
            }

            refreshList();
        }

    }

    /**
     * Re-assigning the list and calling notifyDataSetChanged is how the adapter learns about a
     * newsList object that was replaced rather than modified.
     */
    public void refreshList() {
        if(adapter!=null)
            adapter.setItems(newsList);
    }

    private Context context;
    /**
     * May be null until the first successful response, or may be the very list object from the
     * last first-page response; the adapter holds whichever reference was last passed to it.
     */
    List<NewsItem> newsList;

    /**
     * Captured when the footer row is bound, so it stays null until the list has at least one
     * item.
     */
    private NewsViewHolder footerHolder;
    View rootView;
    RecyclerView recyclerView;
    NewsListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * currentPosition and newsPosition come from the arguments and decide in onViewCreated whether
     * this page loads at once.
     */
    int currentPosition = 0;
    int newsPosition = 0;
    String newsColumn="OBT0";
    String sourceTag = "OBT0";


    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    ProgressListener progressHost;

    //消息队列处理新闻消息
    final Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler uses the looper of the thread that creates the fragment, so markAllRead
            // runs later on that thread rather than inside onResume.
            switch (msg.what){
                case MASK_ALL_READ:

                    markAllRead();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context act){

        super.onAttach(act);
        context = act;
        try{
            // Hosts that do not implement ProgressListener leave progressHost null, and the
            // progress calls below are then skipped.
            progressHost = (ProgressListener)act;
        }catch (Exception e){}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read ids live in a private preferences file shared by every column, each column under
        // its own key.
        prefs = getActivity().getSharedPreferences("prefs_read_news", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // getArguments must be non-null here; a negative current position is clamped to 0.
        currentPosition = getArguments().getInt("current_item_position");

        if (currentPosition<0){
            currentPosition=0;
        }
        newsPosition = getArguments().getInt("news_position");
        newsColumn = getArguments().getString("news_column");
        // The "come4" argument is passed on unchanged to Navigator.openNewsDetail as the source
        // tag.
        sourceTag = getArguments().getString("come4");

    }

    @Override
    public void onRefresh() {

        //清空记录
        if (newsList!=null) {
            // Clearing in place also empties the adapter's list when both share the same object,
            // and refreshList makes the adapter show zero rows before the first page arrives.
            newsList.clear();
            if (footerHolder!=null){
                footerHolder.newsMoreText.setText("");
            }
            refreshList();
        }

        // Condition "0" asks for the first page, which onNext treats as a reset.
        loadNews(newsColumn,"0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept and reused when the fragment's view is recreated; onDestroy
        // drops it.
        if(rootView==null) {

            rootView = inflater.inflate(R.layout.m131news_list_f,container,false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        //初始化视图
        initRecyclerView(view);
        // Must run before loadNews, since a failed load calls showLoadResult, which sets the
        // visibility of reloadLayout.
        initReloadView(view);

        //生成列表
        if(newsPosition==0||newsPosition==currentPosition) {
            // Only the first page or the page that was current when created loads immediately; the
            // others wait for setUserVisibleHint.
            loadNews(newsColumn, "0");
        }

        viewCreated = true;
    }

    /**
     * viewCreated guards setUserVisibleHint against loading before the views exist or after
     * onDestroyView.
     */
    private boolean viewCreated = false;
    private boolean visible=false;
    /**
     * Server-given refresh interval in seconds and the local second count at the last successful
     * response; -1 means no response yet.
     */
    private int mRefresh = -1;
    private int mServertime = -1;
    private long lastTimestamp = -1L;
    private boolean isRefreshDue(){

        // Due once more than mRefresh seconds have passed, e.g. mServertime 1000 and mRefresh 300
        // give due at 1301 (1301-1000-300 = 1) but not at 1300; with either value not positive it
        // is never due.
        return (mRefresh>0 && mServertime>0
                && SignUtil.getCurrentSeconds(context) - mServertime - mRefresh > 0);
    }

    @Override
    public void setUserVisibleHint(boolean isV) {
        this.visible = isV;
        // Page 0 is skipped because it already loaded in onViewCreated; others load on first view,
        // or refresh once stale.
        if(newsPosition!=0 && isV && viewCreated) {
            if(!hasItems() || isRefreshDue()){
                onRefresh();
            }else if (hasItems()) {
                refreshList();
            }
        }
    }

    private boolean hasItems(){

        return newsList!=null && newsList.size()>0;
    }
    /**
     * loadable is false from showProgress until showLoadResult, so loadMore ignores triggers while
     * a request is pending; onResume also resets it.
     */
    private boolean loadable = true;
    /**
     * Incremented for each request that is sent; callbacks compare against it to ignore stale
     * responses.
     */
    private int requestSeq = 0;
    private void showProgress(){

        loadable = false;

        if(progressHost!=null)
            progressHost.progressVisible();
    }

    /**
     * Ends every load, successful, failed or offline: re-enables loading, stops both progress
     * indicators and sets the footer text, with " " when all pages are loaded.
     */
    private void showLoadResult(String message, boolean done){

        loadable = true;

        if(progressHost!=null)
            progressHost.progressGone();

        if(swipeRefreshLayout!=null)
            swipeRefreshLayout.setRefreshing(false);

        if(footerHolder!=null && footerHolder.newsMoreProgress!=null && footerHolder.newsMoreText!=null) {

            footerHolder.newsMoreProgress.setVisibility(View.GONE);
            footerHolder.newsMoreText.setText(done ? " " : message);
        }

        updateReloadVisibility();
    }

    private void updateReloadVisibility(){

        // The reload view appears only when there is nothing to show, so a failed load more leaves
        // the existing list visible.
        if(hasItems()){

            reloadLayout.setVisibility(View.GONE);
        }else {

            reloadLayout.setVisibility(View.VISIBLE);
        }
    }
    private RelativeLayout reloadLayout;
    private void initReloadView(View view){

        reloadLayout = (RelativeLayout)view.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before refreshing so it only reappears if that load also ends with no
                // items.
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private void handleResponse(NewsResponse entity){

        // Code 0 marks success; any other code, or a null response, only ends the load with a
        // blank footer message.
        if (entity!=null&&entity.code==0){

            mRefresh = entity.refresh;
            mServertime = SignUtil.getCurrentSeconds(context);

            if(hasItems()){
                // Later pages are appended; after a refresh the list is empty, so the response's
                // own list becomes newsList.
                newsList.addAll(entity.listNews);
            }else {
                newsList = entity.listNews;

            }
            // A page shorter than 30 items is taken as the last one, e.g. 12 items show "已全部加载完！"
            // in the log path but a blank footer because done is true.
            if(entity.listNews.size()<30) {
                showLoadResult("已全部加载完！", true);
            }else{
                showLoadResult("加载更多...", false);
            }

            //获取发布时间timestamp
            String stamp = entity.timestamp;
            // lastTimestamp is the reference day for formatPublishTime in onBindHolder; without a
            // server timestamp it falls back to today.
            if(TextUtils.isEmpty(stamp)) {

                Long now = SignUtil.getToday(context);
                lastTimestamp = now;
            }
            else{

                // The timestamp is cut to its date before parsing, so publish times are measured
                // from the start of that day.
                stamp = SignUtil.formatTime(stamp, "yyyy-MM-dd");
                Long now = SignUtil.parseTime(stamp, "yyyy-MM-dd");
                lastTimestamp = now;
            }

            //重置栏目与读取状态
            for (NewsItem item : newsList) {
                // Resets apply to every loaded item, including earlier pages, before markAllRead
                // restores read flags from preferences.
                item.newsColumn = newsColumn;
                item.readState = 0;
            }

            markAllRead();

            refreshList();
        }
        else {
            showLoadResult(" ", false);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        loadable = true;
        // Removing pending messages first keeps at most one markAllRead pass queued, however often
        // onResume runs.
        handler.removeMessages(MASK_ALL_READ);
        handler.sendEmptyMessage(MASK_ALL_READ);

        // Stale data is reloaded only when this page is visible; hidden pages refresh later
        // through setUserVisibleHint.
        if(hasItems() && isRefreshDue() && visible){
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops view references so they are not held past destruction; onCreateView inflates a new
        // root afterwards.
        footerHolder = null;
        recyclerView = null;
        swipeRefreshLayout = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // newsList may still be null here, which the adapter treats as zero rows until refreshList
        // passes the loaded list.
        adapter = new NewsListAdapter(context, newsList, new ItemHolderCallback() {
            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {

                ((NewsViewHolder)holder).titleView.setText(getItem(position).title);
                setTitleColor(((NewsViewHolder)holder).titleView, getItem(position).readState);

                // Items with nid "0" are adverts: they show their flag text in place of a publish
                // time and open an ad link on click.
                if ("0".equals(getItem(position).nid)){
                    ((NewsViewHolder)holder).timeView.setText(getItem(position).flag);
                }else{
                    ((NewsViewHolder)holder).timeView.setText(SignUtil.formatPublishTime(lastTimestamp, getItem(position).publish));
                }

                // A null or empty picture hides the image view; otherwise the image loads with a
                // default placeholder.
                if(getItem(position).picture!=null&&!getItem(position).picture.equals("")){
                    NewsUrlHelper.loadImage(getActivity(), getItem(position).picture, ((NewsViewHolder)holder).imageView, R.drawable.m000ht_default_img8x5);
                    ((NewsViewHolder)holder).imageView.setVisibility(View.VISIBLE);
                }else {
                    ((NewsViewHolder)holder).imageView.setVisibility(View.GONE);
                }

                ((NewsViewHolder)holder).rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The position is the one captured at bind time, so it relies on the list
                        // not having shifted since the row was bound.
                        if(getItem(position).nid.equals("0")){
                            AdvertDisplay.openAdLink(context, getItem(position).key, getItem(position).title, getItem(position).url);
                        }else {
                            // Marking read before opening ensures the title colour is already
                            // updated on return.
                            markRead(position);
                            openNews(newsList, position);
                        }
                    }
                });
            }

            @Override
            public void onRecycleHolder(RecyclerView.ViewHolder holder, int position) {

                // Only the footer row reaches this callback, so this keeps a handle for load
                // progress and message updates in loadMore and showLoadResult.
                footerHolder = (NewsViewHolder)holder;

                footerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMore();
                                    }
                                });
            }
            });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    // With an empty list the item count is 0, and a missing position of -1 would
                    // equal count - 1 and look like the footer, which the hasItems check prevents.
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    //滑到底部时加载更多
                    if(hasItems() &&
                    recyclerView.getAdapter().getItemViewType(lastVisibleItemPosition) == 1){
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadMore(){
        // Scroll-state changes can fire repeatedly at the bottom; loadable blocks a second request
        // until the first ends.
        if(loadable) {
            if(footerHolder!=null && footerHolder.newsMoreProgress!=null && footerHolder.newsMoreText!=null) {
                footerHolder.newsMoreProgress.setVisibility(View.VISIBLE);
                footerHolder.newsMoreText.setText(" ");

            }

            // The next page is keyed by the last news item's nid, skipping adverts. "0" requests the first page.
            String lastStamp = "0";
            if(hasItems()) {
                for (NewsItem item : newsList) {
                    if (!"0".equals(item.nid)) lastStamp = item.nid;
                }
            }
            loadNews(newsColumn, lastStamp);
        }
    }



    /**
     * Opens the detail screen with the item's fields plus this fragment's column and source tag.
     */
    public void openNews(List<NewsItem> list, int position){
        Navigator.openNewsDetail(getActivity(),
                                list.get(position).nid,
                                list.get(position).title,
                                list.get(position).publish,
                                list.get(position).picture,
                                newsColumn,
                                sourceTag);
                }



    public NewsItem getItem(int position){

        // No bounds check: callers pass adapter positions below newsList.size(), and the footer
        // position never reaches here.
        return newsList.get(position);
    }

    /**
     * 已读取的新闻设置字体颜色不同
     */
    private void setTitleColor (TextView tv, int readState){
        // Any readState other than 1 is drawn with the unread title colour.
        if (readState == 1) {
            //已读取文字
            tv.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        } else {
            //未读取
            tv.setTextColor(getResources().getColor(R.color.item_title_color));
        }

    }

private void loadNews(String column, final String condition){
        //检查可用网络
        if(NetworkUtils.isConnected(getContext())){

            // Disables further loads and shows host progress until showLoadResult runs from a
            // callback.
            showProgress();
            // Example: a load more sent as seq 2 is overtaken by a refresh sent as seq 3; when seq
            // 2's response arrives, 2 != 3 and it is dropped.
            final int seq = ++requestSeq;

            String currentToken ="YOUR_API_TOKEN";

            String deviceId = SignUtil.getDeviceId(getActivity());

            // The signature covers column, condition and device id in that order.
            String sign = SignUtil.sign(column+condition+deviceId);

            // onCompleted does nothing; results are handled in onNext and failures in onError,
            // both of which end with showLoadResult.
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getNewsList(currentToken, column, condition, deviceId, sign), new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (seq != requestSeq) {
                        return;
                    }
                    showLoadResult("加载失败，点击重试！",false);

                }

                @Override
                public void onNext(Object object) {
                    if (seq != requestSeq) {
                        return;
                    }

                    //首页请求时保存时间戳并清空旧数据
                    if (condition.equals("0")) {
                        // A first-page response also empties newsList so handleResponse adopts the
                        // new list rather than appending to the old one.
                        SignUtil.saveTimestamp(context, ((NewsResponse) object).timestamp);
                        if (newsList!=null) newsList.clear();
                    }

                    handleResponse((NewsResponse) object);


                }
            });
        }else{

            // Without a connection no request is sent, and the load ends at once with the retry
            // message, showing the reload view if the list is empty.
            showLoadResult("加载失败，点击重试！",false);
        }
}
}
