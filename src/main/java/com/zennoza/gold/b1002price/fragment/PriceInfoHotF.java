/*
 * Shows a paged list of hot articles for one stock code and keeps the hosting activity told how
 * tall the list is. onCreateView reads the arguments and requests page 1; each successful page
 * replaces or extends listData, and the adapter renders it. After layout, each row records its
 * measured height into its data item, and getListAllH sums those heights. Delayed handler messages
 * then pass the sum to the ListHeightListener host, which must be attached in onAttach before any
 * request completes. A "temp_comment" SharedPreferences entry lets other screens report a posted
 * comment, which onResume applies once and then clears.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyImageGetter;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.a0000.view.RefreshLayoutPrice;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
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

/**
 * Pull-down refresh and pull-up load both arrive through swipeLayout; isLoad records which one
 * started the current request, so netEnd can stop the matching indicator.
 */
public class PriceInfoHotF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayoutPrice.OnLoadListener {
    private RefreshLayoutPrice swipeLayout;
    private View view;
    MyAdapter myAdapter;
    ListView lv_essence_hot;
    List<PriceInfoHotData> listData;

    LayoutInflater mInflater;
    public static String price_stock_name;
    public static String price_stock_code;
    private String stockCode, stockName;
    /**
     * True only while a pull-up (next page) request is running; netEnd resets it.
     */
    private boolean isLoad = false;
    /**
     * Set when a page returns fewer than 5 rows, or when an error arrives while rows are already
     * shown; onLoad then stops requesting pages.
     */
    boolean loadingComplete = false;
    /**
     * Starting at 2 makes the first onLoad after completion toast at once (2 becomes 3, which is
     * above 1, then resets to 0); after that, only every second attempt toasts (1 stays silent, 2
     * toasts).
     */
    private int loadCompleteTime = 2;
    /**
     * The page number sent with the request, not a size; starts at 1 and advances after each
     * non-empty page.
     */
    int listDataPageSize = 1;
    /**
     * Index of the row last expanded or collapsed; SET_LIST_HEIGHT passes it to setSelection.
     */
    int openItemPosition = -1;
    int listItemHeight = -1;
    int listAllHeight = -1;
    /**
     * True from onCreateView until the first onResume, so the comment result check is skipped on
     * the resume that follows view creation.
     */
    private boolean is2CreateView;
    /**
     * The host activity cast in onAttach; it receives total list heights and scroll offsets.
     */
    ListHeightListener listHeightListener;
    /**
     * Holds "article_id" and "comment_success", written elsewhere, to report a posted comment back
     * to this list.
     */
    private SharedPreferences temp_comment_sp;
    /**
     * 198dp in pixels; the assumed height of a collapsed row before it has been measured.
     */
    int initItemH;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            if (listHeightListener==null){
                listHeightListener=(ListHeightListener)context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnUDPListener,LoadDataListener");
        }

    }

    /**
     * Delegates the load trigger to the refresh layout.
     */
    public void loadData() {
        swipeLayout.loadData();
    }

    /**
     * Stops the footer spinner after a pull-up request and the top spinner otherwise, so each path
     * also runs after failures and when the device is offline.
     */
    public void netEnd() {
        if (isLoad) {
            isLoad = false;
            swipeLayout.setLoading(false);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_priceinfo_hot, container, false);
        lv_essence_hot = (ListView) view.findViewById(R.id.lv_essence_hot);

        swipeLayout = (RefreshLayoutPrice) view.findViewById(R.id.swipe_container);
        // Attaches the load footer to this list so that pull-up at the bottom calls onLoad.
        swipeLayout.setViewFooter(getActivity(), lv_essence_hot, 1);
        //刷新时旋转圆点的颜色
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.MyColor5),
                getResources().getColor(R.color.MyColor6),
                getResources().getColor(R.color.MyColor7),
                getResources().getColor(R.color.MyColor8));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        // Read only by SET_LIST_HEIGHT_AGAIN as a per-row minimum.
        itemListHeight = DensityUtil.dip2px(getContext(), 110);//item列表项可用的最小高度（最小）
        // A false flag at creation, together with is2CreateView, keeps a stale comment result from
        // being applied to a freshly loaded list.
        temp_comment_sp=getActivity().getSharedPreferences("temp_comment",Context.MODE_PRIVATE);
        //先将当前SP存储的数据置为false
        temp_comment_sp.edit().putBoolean("comment_success",false).commit();
        // These are static, so every instance shares them and the most recently created fragment's
        // arguments win; each instance keeps its own copy for its requests and row taps. The
        // "topicType" argument becomes the stock code used for requests.
        price_stock_name = getArguments().getString("price_stock_name", "");
        price_stock_code = getArguments().getString("topicType", "");
        // The instance copies are what requests and the detail screen use, so a later fragment
        // overwriting the statics does not change this one's stock.
        stockName = price_stock_name;
        stockCode = price_stock_code;


        // Inflater used by the adapter for each row.
        mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        listData = new ArrayList<>();
        myAdapter = new MyAdapter();
        lv_essence_hot.setAdapter(myAdapter);
        // Consumed and cleared by the next onResume.
        is2CreateView=true;
        initItemH=DensityUtil.dip2px(getContext(),198);
        // Starts the page-1 request; isLoad is false, so netEnd will stop the refresh spinner.
        getData4Net();
        return view;
    }
    /**
     * Minimum usable row height in pixels (110dp), set in onCreateView.
     */
    int itemListHeight;
    @Override
    public void onDestroy() {
        // Network callbacks check getActivity() and myAdapter before touching the list;
        // getListAllH and netEndRemind check listData for null.
        super.onDestroy();
        listData = null;
        myAdapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases cached drawing bitmaps of the list and root view.
        lv_essence_hot.destroyDrawingCache();
        view.destroyDrawingCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoad() {
        if (loadingComplete == false) {
            isLoad = true;
            swipeLayout.setLoading(true);
            getData4Net();
        } else {
            swipeLayout.setLoading(false);
            loadCompleteTime++;
            if (loadCompleteTime > 1) {//两次后才提示
                // With a single row, the height is pushed again 500ms later.
                if (listData!=null &&listData.size()==1) {
                    handler.removeMessages(SET_LIST_HEIGHT);
                    handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 500);
                }
                loadCompleteTime = 0;
                Toast.makeText(getContext(), getString(R.string.tip_have_loaded), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        loadingComplete = false;
        listDataPageSize = 1;
        getData4Net();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingComplete = false;
        String article_id=temp_comment_sp.getString("article_id","");
        boolean flag=temp_comment_sp.getBoolean("comment_success",false);
        // This acts only when a comment was reported and this is not the first resume after view
        // creation.
        if ( !is2CreateView && flag){
            //传递过来的值进行操作之后还原防止反复操作
            temp_comment_sp.edit().putBoolean("comment_success",false).commit();
            // With an article id, every row carrying that id gets its count raised, for example
            // "12" to "13"; a non-numeric count throws NumberFormatException. With no id, the
            // whole list is reloaded from page 1.
            if ( !"".equals(article_id) && article_id!=null){
                //List中只要存在该id对应的数据就让评论加1
                if ( listData!=null && listData.size()>0){
                    for (int i=0;i<listData.size();i++){
                        if (listData.get(i).id.equals(article_id)){
                            int count=Integer.parseInt(listData.get(i).commentCount);
                            listData.get(i).commentCount=""+(count+1);
                        }
                    }
                }
            }else{
                //重新加载所有数据
                listDataPageSize=1;
                listData=null;
                listData=new ArrayList<PriceInfoHotData>();
                getData4Net();
            }
        }
        if (is2CreateView){
            is2CreateView=false;
        }
        // Removes every key in the file, so each reported result is consumed once.
        temp_comment_sp.edit().clear().commit();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Message codes; callers remove any pending copy before posting, so only the latest delayed
     * request runs.
     */
    public static final int SET_LIST_HEIGHT = 1383;
    public static final int SET_LIST_HEIGHT_AGAIN = 1384;
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Uses measured heights, so it is posted 500 to 1000ms after a data change to let
                // rows lay out first.
                case SET_LIST_HEIGHT://按已测量的条目高度重设列表高度，并定位到当前展开的条目
                    listHeightListener.setListHeight(getListAllH());
                    lv_essence_hot.setSelection(openItemPosition);
                    handler.removeMessages(SET_LIST_HEIGHT);
                    break;
                // Uses the measured sum when it exceeds itemListHeight times the row count; for 3
                // rows at 330px that bound is 990, so a sum of 1200 is used. Otherwise the
                // listAllHeight field is used.
                case SET_LIST_HEIGHT_AGAIN:
                    //条目总高度不足最小高度时改用listAllHeight
                    if (listData!=null && listData.size()>0) {
                        int getListAllH = getListAllH();
                        if (getListAllH > itemListHeight * listData.size()) {
                            listHeightListener.setListHeight(getListAllH);
                        } else {
                            listHeightListener.setListHeight(listAllHeight);
                        }
                    }
                    removeMessages(SET_LIST_HEIGHT_AGAIN);
                    break;
            }

        }

    };
    public static ScrollView parentScrollView;

    public static int listviewHeight;
    /**
     * Rows are read straight from listData by position; getItem and getItemId return placeholders
     * and are not relied on here.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Zero rows once onDestroy has cleared listData.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Objects getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // Inflated without a parent; recycled views are rebound in full below.
                view = mInflater.inflate(R.layout.item_fragment_priceinfo_hot, null);
            } else {
                view = convertView;
            }
            final ImageView iv_hotitem_head = (ImageView) ViewHolder.get(view, R.id.iv_hotitem_head);
            TextView iv_hotitem_name = (TextView) ViewHolder.get(view, R.id.iv_hotitem_name);
            TextView hotitem_timeless = (TextView) ViewHolder.get(view, R.id.hotitem_timeless);
            TextView priceinfo_hot_comment = (TextView) ViewHolder.get(view, R.id.priceinfo_hot_comment);
            final ImageView priceinfo_hot_heart = (ImageView) ViewHolder.get(view, R.id.priceinfo_hot_heart);
            final TextView priceinfo_hot_parise = (TextView) ViewHolder.get(view, R.id.priceinfo_hot_parise);
            final TextView priceinfo_hot_brief = (TextView) ViewHolder.get(view, R.id.priceinfo_hot_brief);
            final TextView priceinfo_hot_content = (TextView) ViewHolder.get(view, R.id.priceinfo_hot_content);
            final MLinearLayout item_hot_open_or_closed = (MLinearLayout) ViewHolder.get(view, R.id.item_hot_open_or_closed);
            final ImageView item_hot_open_or_closed_img = (ImageView) ViewHolder.get(view, R.id.item_hot_open_or_closed_img);
            final TextView item_hot_open_or_closed_tv = (TextView) ViewHolder.get(view, R.id.item_hot_open_or_closed_tv);

            final PriceInfoHotData hotData = listData.get(position);
            final String id = hotData.id;
            final String userId = hotData.userId;
            String iv_hotitem_nameStr = hotData.name;
            String title = hotData.title;
            final String content = hotData.content;
            String priceinfo_hot_briefStr = hotData.summary;
            String hotitem_timelessStr = hotData.time;
            final String priceinfo_hot_pariseStr = hotData.addGood;
            final String priceinfo_hot_commentStr = hotData.commentCount;
            String priceinfo_stock_name = hotData.symbol;
            String imageUrl = hotData.headPic;
            final String open_or_closed = hotData.openOrClose;
            // The height measured at the row's last layout, captured now for use when collapsing.
            final int listHeight = hotData.listHeight;
            String time = TimeUtils.getDateTime(getActivity(), hotitem_timelessStr);
            Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.portrait).transform(new GlideRoundTransform(getActivity())).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_hotitem_head);
            iv_hotitem_name.setText(iv_hotitem_nameStr);
            hotitem_timeless.setText(time);
            priceinfo_hot_comment.setText(priceinfo_hot_commentStr);
            priceinfo_hot_parise.setText(priceinfo_hot_pariseStr);
            // The collapsed form shows the title in an accent colour followed by the summary and
            // an ellipsis.
            priceinfo_hot_brief.setText(Html.fromHtml("<html><body>"
                    + "<font color=\"#ffb400\">" + title + "</font>\n"
                    + priceinfo_hot_briefStr + "..."));
            // An expanded row renders the title and full HTML content; its image getter is given
            // the handler and the SET_LIST_HEIGHT code.
            if ("open".equals(open_or_closed)) {
                Html.ImageGetter imgGetter = new MyImageGetter(getContext(), priceinfo_hot_content, handler, SET_LIST_HEIGHT);
                priceinfo_hot_content.setText(Html.fromHtml(
                                "<html><body>"
                                        + "<font color=\"#ffb400\">" + title + "</font>"
                                        + content
                                        + "</body></html>",
                        imgGetter, null));
                item_hot_open_or_closed_tv.setText(getActivity().getResources().getString(R.string.put_close));
                item_hot_open_or_closed_img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.hoticon_shang));
                priceinfo_hot_content.setVisibility(View.VISIBLE);//展开
                priceinfo_hot_brief.setVisibility(View.GONE);
            } else {
                priceinfo_hot_content.setVisibility(View.GONE);//折叠
                priceinfo_hot_brief.setVisibility(View.VISIBLE);
                item_hot_open_or_closed_tv.setText(getActivity().getResources().getString(R.string.open));
                item_hot_open_or_closed_img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.close));
            }
            // The heart icon follows hasPraised, which the praise callback sets.
            if (hotData.hasPraised) {
                priceinfo_hot_heart.setImageDrawable(getResources().getDrawable(R.drawable.hotitem_like_icon_hl));
            } else {
                priceinfo_hot_heart.setImageDrawable(getResources().getDrawable(R.drawable.hotitem_like_icon_nor));
            }
            // A final copy lets the click and layout listeners reach this row view.
            final View finalView = view;
            // Opens the author's page for this row's user id.
            view.findViewById(R.id.ll_iv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到热门id个人主页
                    Intent intent=new Intent(getContext(),B1007AuthorInfoA.class);
                    intent.putExtra("topic_author_id",userId);
                    startActivity(intent);
                }
            });
            // Opens the article detail with its id, the whole data item, and this instance's stock
            // code and name.
            view.findViewById(R.id.ll_hot_main_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent intent=new Intent(getContext(),PriceInfoHotInfoA.class);
                     intent.putExtra("article_id",id);
                     intent.putExtra("PriceInfoHotData",hotData);
                     intent.putExtra("topicType", stockCode);
                     intent.putExtra("price_stock_name", stockName);
                     startActivity(intent);
                }
            });
            // Opens the comment editor only when UserStateConfig reports a logged-in user;
            // otherwise the tap does nothing here.
            view.findViewById(R.id.ll_priceinfo_hot_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserStateConfig.getUserState(getActivity())) {
                        Intent intent = new Intent(getContext(), B1002CommentNewsA.class);
                        intent.putExtra("article_id", id);
                        intent.putExtra("title_name", "发表讨论");
                        startActivity(intent);
                    }
                }
            });
            // A second praise is refused locally with a toast; a first praise also needs a
            // logged-in user.
            view.findViewById(R.id.ll_priceinfo_hot_parise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hotData.hasPraised) {
                        if (UserStateConfig.getUserState(getActivity())) {
                            getData4Net(id, priceinfo_hot_parise, priceinfo_hot_pariseStr, priceinfo_hot_heart);
                        }
                    } else {
                        Toast.makeText(getActivity(), "亲，已点赞！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // open_or_closed was captured at bind time; the new state is written to
            // data.openOrClose so the next rebind renders it.
            view.findViewById(R.id.item_hot_open_or_closed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemPosition = position;
                    if ("open".equals(open_or_closed)) {
                        //点击后收起
                        PriceInfoHotData data = listData.get(position);
                        data.openOrClose = "close";


                        priceinfo_hot_content.setVisibility(View.GONE);//折叠
                        priceinfo_hot_brief.setVisibility(View.VISIBLE);

                        // The collapsed height estimate swaps this row's measured height for
                        // initItemH; with a sum of 2000, a row of 900 and initItemH 594 (198dp at
                        // 3x), the host gets 1694 until the delayed re-measure.
                        listHeightListener.setListHeight(getListAllH()-listHeight+initItemH);

                        // Scrolls the host so the collapsed row's top stays in view.
                        listHeightListener.setScrollTo(finalView.getTop());
                        if (getActivity() != null && myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }

                        handler.removeMessages(SET_LIST_HEIGHT);
                        handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 500);
                    } else {
                        //点击后展开
                        PriceInfoHotData data = listData.get(position);
                        data.openOrClose = "open";

                        // Content already present expands immediately; otherwise it is fetched
                        // first.
                        if (content != null && !"".equals(content)) {
                            //内容不为空 直接显示展开
                            if (getActivity() != null && myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                            handler.removeMessages(SET_LIST_HEIGHT);
                            handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 500);
                        } else {
                            // The row is already marked "open", so it shows expanded even if the
                            // fetch fails and content stays empty.
                            getHotMore(id, position);
                        }
                    }
                }
            });

            //布局完成后记录条目的实际高度
            ViewTreeObserver vto = view.getViewTreeObserver();
            // A listener is added on every bind and removes itself on first call, so each bind
            // records one measurement.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    finalView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // One pixel is added here, and getListAllH adds one more per row; a 300px row
                    // contributes 302 to the sum.
                    int getMeasuredHeight = finalView.getMeasuredHeight() + 1;
                    listItemHeight = getMeasuredHeight;
                    listData.get(position).listHeight = getMeasuredHeight;
                }
            });
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    //一参为当前所点击的ID
    final void getData4Net(final String id, final TextView textView, final String priceinfo_hot_pariseStr,
                           final ImageView btn_parise) {
        if (Nettools.isNetworkConnected(getContext()) == false) {
            Toast.makeText(getContext(), getString(R.string.tip_nettype_2), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getPriceInfoParse(id, 1,//type为1代表点赞
                    new Callback<RetrofitService.PriceInfoParse>() {
                        @Override
                        public void success(RetrofitService.PriceInfoParse priceInfoParse, Response response) {
                            if (getActivity() == null) return;
                            String code = priceInfoParse.code;
                            MyToasts.showAfterNetS(getContext(), priceInfoParse.msg);
                            // Every row with the same id gets the new count and the praised flag;
                            // "7" becomes "8". A non-numeric count throws NumberFormatException.
                            if ("0".equals(code)) {
                                for (int i = 0; i < listData.size(); i++) {
                                    if (listData.get(i).id.equals(id)) {
                                        listData.get(i).addGood = "" + (Integer.parseInt(priceinfo_hot_pariseStr) + 1);
                                        listData.get(i).hasPraised = true;
                                        if (getActivity() != null && myAdapter != null) {
                                            myAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // The tapped row's views are also updated directly, alongside the
                                // adapter refresh.
                                textView.setText(Integer.valueOf(priceinfo_hot_pariseStr) + 1 + "");
                                btn_parise.setImageDrawable(getResources().getDrawable(R.drawable.hotitem_like_icon_hl));
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) return;
                            Toast.makeText(getContext(), getString(R.string.tip_nettype_3), Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    /**
     * Fetches the full content for one article and stores it at the given row index.
     */
    final void getHotMore(String id, final int position) {
        if (Nettools.isNetworkConnected(getContext()) == false) {
            Toast.makeText(getContext(), getString(R.string.tip_nettype_2), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getPriceHotMore(id,
                    new Callback<RetrofitService.PriceHotMoreData>() {
                        @Override
                        public void success(RetrofitService.PriceHotMoreData priceHotMoreData, Response response) {
                            if (getActivity() == null) return;
                            // A non-zero code or empty content leaves the row expanded with no
                            // content.
                            if ("0".equals(priceHotMoreData.code) == false) return;
                            String content = priceHotMoreData.data.content;
                            if ("".equals(content) || content == null) return;
                            // The index is written only if the list still has that many rows.
                            if (listData != null && listData.size() > position) {
                                listData.get(position).content = content;
                                if (getActivity() != null && myAdapter != null) {
                                    myAdapter.notifyDataSetChanged();
                                }
                                handler.removeMessages(SET_LIST_HEIGHT);
                                handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 500);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null && myAdapter != null) {
                                myAdapter.notifyDataSetChanged();
                            }
                            handler.removeMessages(SET_LIST_HEIGHT);
                            handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 500);
                        }
                    });

        }
    }

    /**
     * Adds each row's stored height plus one; heights of 301 and 401 give 704. Rows not yet
     * measured contribute whatever listHeight their data item holds. A null list gives 0.
     */
    final int getListAllH() {
        int listAllHeight = 0;
        if (listData == null) return listAllHeight;
        for (int i = 0; i < listData.size(); i++) {
            listAllHeight += (listData.get(i).listHeight + 1);
        }
        return listAllHeight;
    }

    /**
     * Requests page listDataPageSize for stockCode; when offline it only toasts and ends the
     * spinner.
     */
    private void getData4Net() {
        if (Nettools.isNetworkConnected(getActivity()) == false) {
            Toast.makeText(getActivity(), getString(R.string.tip_nettype_2), Toast.LENGTH_SHORT).show();
            netEnd();
        } else {
            Retrofit.dataService().getPriceInfoHot(stockCode, listDataPageSize,
                    new Callback<RetrofitService.PriceInfoHot>() {
                        @Override
                        public void success(RetrofitService.PriceInfoHot infoHot, Response response) {
                            if (getActivity() == null) return;
                            String code = infoHot.code;
                            if ("0".equals(code)) {
                                List<PriceInfoHotData> data = infoHot.data;
                                if (data != null && data.size() > 0) {
                                    // Page 1 replaces the list, which drops measured heights and
                                    // expanded states; later pages append.
                                    if (listDataPageSize == 1) {
                                        listData = data;
                                    } else {
                                        listData.addAll(data);
                                    }
                                    listDataPageSize++;
                                    // Fewer than 5 rows is taken as the last page.
                                    if (data.size() < 5) {
                                        loadingComplete = true;//没有更多数据了
                                    }
                                    //设置列表初始化高度
                                    listHeightListener.setListHeight(getListAllH() + data.size() * initItemH);
                                    if (getActivity() != null && myAdapter != null) {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                    handler.removeMessages(SET_LIST_HEIGHT);
                                    handler.sendEmptyMessageDelayed(SET_LIST_HEIGHT, 1000);
                                }
                            } else {
                                // A non-zero code either marks loading complete or shows the
                                // server message (see netEndRemind); an empty page with code "0"
                                // changes nothing but the spinner.
                                netEndRemind(infoHot.msg);
                            }
                            netEnd();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) return;
                            // Stops the spinner before reporting the failure.
                            netEnd();
                            netEndRemind(getString(R.string.tip_nettype_3));
                        }
                    });
        }
    }

    /**
     * When rows are already shown, an error silently ends paging; with an empty list, the message
     * is shown instead.
     */
    final void netEndRemind(String msg) {
        if (listData != null && listData.size() > 0) {
            loadingComplete = true;
        } else {
            MyToasts.showAfterNetS(getContext(), msg);
        }
    }
}
