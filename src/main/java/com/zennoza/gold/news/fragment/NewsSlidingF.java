/*
 * Hosts a tabbed pager of news channels and an overlay picker for choosing which channels are
 * shown and in what order. Channel configs are read from NewsDao into three lists: one backs the
 * pager and its tabs, and the other two back the draggable grid of chosen channels and the grid of
 * remaining ones. The toggle icon slides the picker in. Closing it, pausing, or a matching
 * broadcast commits the edits; only when something changed does the handler save the merged order,
 * reload the lists, rebuild pages and adapters, and restore the channel shown before. Delayed
 * handler messages order these steps so that page jumps run after the pager has been rebuilt.
 */
package com.zennoza.gold.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m131.adapter.ChannelAdapter;
import com.zennoza.gold.m131.adapter.EditableChannelAdapter;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.m131.data.NewsConfig;
import com.zennoza.gold.m131.view.DragGrid;
import com.zennoza.gold.m131.view.OtherGridView;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves two grid callbacks: item clicks from the grid of unchosen channels, and remove, click and
 * swap operations from the DragGrid of chosen channels.
 */
public class NewsSlidingF extends Fragment implements AdapterView.OnItemClickListener , com.zennoza.gold.m131.view.DragGrid.ItemOperateListener {
    private View view;
    private NewsDetailView configCallback;
    private Context context;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    private NewsPagerAdapter pagerAdapter;

    private ImageView channelpick;
    private ImageView iv_animation;
    /**
     * True while the picker is open. It flips only in the slide animation's end listener, so
     * during the 300 ms slide it still holds the old state.
     */
    private boolean isChannelLayoutShow = false;

    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private ChannelAdapter otherAdapter;
    private EditableChannelAdapter userAdapter;
    /**
     * Set while a ghost item flies between the grids; clicks in both grids are ignored until that
     * animation ends.
     */
    private boolean isMove = false;

    private ArrayList<NewsConfig> otherChannelList = new ArrayList<NewsConfig>();
    private ArrayList<NewsConfig> userChannelList = new ArrayList<NewsConfig>();

    private NewsDrawReceiver newsDrawReceiver;
    private IntentFilter filter;
    private ScrollView channelpicklayout;
    private View sliding_tabs_interceptor;
    /**
     * Position saved at the start of a refresh; every page created afterwards also receives it as
     * current_item_position.
     */
    private int oldNewsPosition = 0;
    /**
     * Pager and tab data. It comes from a separate query from userChannelList, so picker edits do
     * not reach the pager until refreshHandle reloads it.
     */
    private ArrayList<NewsConfig> list;
    private boolean hasModifyData = false;//如果手动修改了频道列表

    /**
     * Runs the refresh and page-selection steps as numbered messages: 288 saves and reloads the
     * channels, 289 restores the earlier channel after a reload, 290 rebuilds the grid adapters,
     * 291 returns to the first page, 292 moves to the saved position and 293 moves to a clicked
     * position and logs it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 288:
                    refreshHandle((boolean) msg.obj);
                    break;
                case 289:
                    // Finds the earlier channel again by type in the reloaded list. Example:
                    // news_position 3 with type T, where T now sits at index 1, fails the match at
                    // 3, so the search sets 1; if T is gone, the position becomes 0. A position of
                    // 0 is kept as is.
                    if (TextUtils.isEmpty(news_type) || list == null)
                        news_position = 0;
                    else {
                        if (news_position > 0 && (news_position >= list.size() || !news_type.equals(list.get(news_position).getNews_type()))) {
                            news_position = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (news_type.equals(list.get(i).getNews_type())) {
                                    news_position = i;
                                    break;
                                }
                            }
                        }
                    }
                    // The position must exist both as a pager child and in the adapter. Otherwise,
                    // when there is more than one child, the pager goes to page 1 and message 291
                    // brings it back to page 0 200 ms later. Both 291 and 292 end by recording
                    // news_type for the page shown.
                    if (news_position > 0 && mViewPager.getChildCount() > news_position && pagerAdapter.getCount() > news_position) {
                        handler.sendEmptyMessageDelayed(292, 200);
                    } else if (mViewPager.getChildCount() > 1) {
                        mViewPager.setCurrentItem(1);
                        handler.sendEmptyMessageDelayed(291, 200);
                    }
                    break;
                case 290://初始化适配器
                    initChannelAdapter();
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    break;
                case 291:
                    news_position = 0;
                    mViewPager.setCurrentItem(news_position);//滚到第一项
                    configCallbackAD(false);
                    break;
                case 292:
                    if (news_position > 0 && mViewPager.getChildCount() > news_position && pagerAdapter.getCount() > news_position)
                        mViewPager.setCurrentItem(news_position);
                    // Records the type of the page now shown without logging an analytics event.
                    configCallbackAD(false);
                    break;
                case 293:
                    mViewPager.setCurrentItem(news_position);//点击某项后直接滚动到此项
                    // Passing true here also logs a click event for the chosen channel.
                    configCallbackAD(true);
                    break;
            }
        }
    };

    private int news_position = 0;
    private String news_type = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for DAO access, receiver registration and adapter creation.
        this.context = context;
        try {
            // The host activity must implement NewsDetailView, which is told whether the picker is
            // open. A failed cast is rethrown as ClassCastException carrying the context's
            // description.
            configCallback = (NewsDetailView) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.m131news_sliding_f, container, false);
        // Resolved here because getResources needs an attached fragment; the result replaces the
        // default of 24.
        statusBarHeight = getStatusBarHeight();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            // Registered once per view; onDestroyView unregisters it.
            initReceiver();
            // Starts on the first page, so initSlidding queues no jump.
            init(0);
    }

    /**
     * Used to shift the ghost item in the move animation. onCreateView overwrites it with the
     * system value, which may be 0.
     */
    private int statusBarHeight = 24;

    /**
     * Order matters: the lists must be loaded before initSlidding sizes the pager from list, and
     * the views must be found before any adapter is attached.
     */
    private void init(int news_position) {
        initListData();
        initView(view);
        initSlidding(news_position);
        initChannelPick();
    }

    /**
     * 初始化列表数据
     */
    private synchronized void initListData() {
        // Each use opens its own DAO with the same argument and closes it after reading.
        NewsDao newsDao = new NewsDao(context, "1");
        list = newsDao.getCheckedConfigs();
        // Queried again instead of sharing list, so the picker's chosen list and the pager's list
        // are distinct objects.
        userChannelList = newsDao.getCheckedConfigs();
        otherChannelList = newsDao.getUncheckedConfigs();
        newsDao.close();
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        channelpicklayout = (ScrollView) view.findViewById(R.id.channelpicklayout);
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
        channelpick = (ImageView) view.findViewById(R.id.channelpick);
        iv_animation = (ImageView) view.findViewById(R.id.iv_animation);
        sliding_tabs_interceptor = view.findViewById(R.id.sliding_tabs_interceptor);
    }

    /**
     * Called again after each refresh, because refreshHandle replaces both list fields and the old
     * adapters would still hold the discarded lists.
     */
    private void initChannelAdapter() {
        userAdapter = new EditableChannelAdapter(context, userChannelList);
        userGridView.setAdapter(userAdapter);
        userGridView.setItemOperateListener(this);
        otherAdapter = new ChannelAdapter(context, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    private void initChannelPick() {
        initChannelAdapter();
        channelpick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening shows the tab interceptor view, clears the modified flag for this
                // session and slides the picker in. A tap while it is open commits and closes.
                if (!isChannelLayoutShow) {
                    sliding_tabs_interceptor.setVisibility(View.VISIBLE);
                    userGridView.setOnItemClick(-1);
                    hasModifyData = false;
                    changeChannelPickLayout();
                } else
                    submitData();
            }
        });
        // Tells the DragGrid how many chosen channels it holds; updateItemCount refreshes this
        // after an add animation.
        userGridView.setItemCount(userChannelList == null ? 0 : userChannelList.size());
    }

    private void submitData() {
        submitData(true);
    }

    /**
     * drawOpen decides whether a refresh also restores the earlier channel through message 289.
     * clickItem passes false because it picks its own page.
     */
    private void submitData(boolean drawOpen) {
        commitData(drawOpen);
        changeChannelPickLayout();
    }

    /**
     * Refreshes only when the picker is open and an add, remove or swap has set hasModifyData. The
     * flag is cleared before the refresh is queued, so a second commit does not queue another.
     */
    private void commitData(boolean drawOpen) {
        if (isChannelLayoutShow) {//打开数据时
            if (hasModifyData) {//有修改数据时才去提交数据
                hasModifyData = false;
                refreshListData(drawOpen);
            }
            sliding_tabs_interceptor.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshListData(boolean drawOpen) {
        // Queued instead of run directly, so the reload happens after the current click or
        // broadcast callback returns.
        Message message = new Message();
        message.obj = drawOpen;
        message.what = 288;
        handler.sendMessage(message);
    }

    private void refreshHandle(boolean drawOpen) {
        oldNewsPosition = news_position;
        String oldimband_type = news_type;
        NewsDao newsDao = new NewsDao(context, "1");
        // Unchosen channels are marked unchecked and appended after the chosen ones, so one save
        // records both membership and order. Example: chosen [A, B] plus unchosen [C] is saved as
        // A, B, C.
        for (NewsConfig newsConfig : otherChannelList)
            newsConfig.setChecked(false);
        userChannelList.addAll(otherChannelList);
        newsDao.saveConfigs(userChannelList);

        // Emptying list and notifying first makes the pager drop every page, since getItemPosition
        // returns POSITION_NONE. The second notify then builds pages for the reloaded list.
        list.clear();
        pagerAdapter.notifyDataSetChanged();
        userChannelList.clear();
        userAdapter.notifyDataSetChanged();
        otherChannelList.clear();
        otherAdapter.notifyDataSetChanged();
        list = newsDao.getCheckedConfigs();
        pagerAdapter.notifyDataSetChanged();
        mSlidingTabLayout.updateTabs();

        // New list objects are assigned here, which is why message 290 must rebuild both adapters.
        userChannelList = newsDao.getCheckedConfigs();
        otherChannelList = newsDao.getUncheckedConfigs();
        newsDao.close();
        // Both fields are restored after this jump. The page-change listener set in initSlidding
        // writes news_position, and configCallbackAD writes news_type, whenever a page is
        // selected.
        mViewPager.setCurrentItem(0);//滚到第一项
        news_position = oldNewsPosition;
        news_type = oldimband_type;
        // The 100 ms delay puts 289 after the immediate 290, so the adapters are rebuilt before
        // the pager is repositioned.
        if (drawOpen)
            handler.sendEmptyMessageDelayed(289, 100);
        handler.sendEmptyMessage(290);

    }

    /**
     * 条目移除
     *
     * @param parent
     * @param position
     */
    @Override
    public void removeItem(AdapterView<?> parent, int position) {
        // If the removed channel is the one last shown, the saved type and position are reset, so
        // a later refresh falls back to the first page instead of looking the channel up.
        if (parent.getCount() > position && !TextUtils.isEmpty(news_type) && news_type.equals(((EditableChannelAdapter) parent.getAdapter()).getChannel(position).getNews_type())) {
            news_type = "";
            news_position = 0;
        }
        item2ShowRemove(parent, parent.getChildAt(position), position);
    }

    /**
     * 条目点击
     *
     * @param news_position
     */
    @Override
    public void clickItem(int news_position) {
        // Ignored while a move animation runs. The picker is committed first with drawOpen false.
        // Any refresh message 288 is sent immediately, so the jump in message 293, delayed 200 ms,
        // runs on the reloaded list.
        if (!isMove) {
            submitData(false);
            this.news_position = news_position;
            handler.sendEmptyMessageDelayed(293, 200);
        }
    }

    /**
     * 条目命令操作 交换
     *
     * @param dragPosition
     * @param dropPosition
     */
    @Override
    public void exchange(int dragPosition, int dropPosition) {
        // Any swap marks the session as modified, so closing the picker saves the new order.
        if (userAdapter != null) {
            hasModifyData = true;
            userAdapter.moveChannel(dragPosition, dropPosition);
        }
    }

    /**
     * 初始化滑动控件
     *
     * @param news_position
     */
    private void initSlidding(int news_position) {

        pagerAdapter = new NewsPagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float v) {
                // v is the page's offset from the centre. An offset of 0 gives scale 1.0, ±1 gives
                // 0.8 and 0.5 gives 0.9, so side pages shrink as they move away.
                float scaleFactor = Math.abs(Math.abs(v) - 1);
                view.setScaleX(0.8f + scaleFactor / 5);
                view.setScaleY(0.8f + scaleFactor / 5);
            }
        });
        // Keeps every channel page alive. With one channel the value 0 is below ViewPager's
        // minimum of 1 and is raised to it.
        mViewPager.setOffscreenPageLimit(list.size() - 1);
        // The title offset is half the screen width in pixels.
        mSlidingTabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A selected page records its position and type and logs an analytics event for
                // the channel.
                NewsSlidingF.this.news_position = position;
                configCallbackAD(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A nonzero start position is applied through message 293 after 200 ms, which also logs
        // the channel.
        if (news_position != 0) {
            this.news_position = news_position;
            handler.sendEmptyMessageDelayed(293, 200);
        }
    }

    /**
     * Requires news_position to be a valid index into list. With isClick true it adds an analytics
     * event named M_ followed by the channel type.
     */
    private void configCallbackAD(boolean isClick) {
        news_type = list.get(news_position).getNews_type();
        if (isClick)
            MobclickAgent.onEvent(getContext(), "M_" + news_type);
    }


    /**
     * 改变ChannelPickLayout的状态 Show OR Gone
     */
    private void changeChannelPickLayout() {
        // Passes the current state before it flips: true hides the picker and rotates the icon
        // back, false shows it. The host is told the state the picker is moving to.
        if (channelpicklayout != null) {
            ivAnimation(iv_animation, isChannelLayoutShow);
            createSlideAnimation(channelpicklayout, isChannelLayoutShow);

            configCallback.setDrawOpen(!isChannelLayoutShow);
        }
    }

    /**
     * 获取信息展示用户Item
     *
     * @param view
     * @param position
     */
    private void item2ShowAdd(AdapterView<?> parent, View view, int position) {
        // A bitmap copy of the tapped cell serves as the flying item.
        final ImageView moveImageView = getView(view);
        if (moveImageView != null) {
            hasModifyData = true;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final NewsConfig channel = ((ChannelAdapter) parent.getAdapter()).getChannel(position);
            userAdapter.setLastItemFixed(false);
            // The channel is added to the chosen grid now, so the 50 ms delay below lets the grid
            // lay out a cell to fly to.
            userAdapter.addChannel(channel);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        // The last visible cell of the chosen grid is the destination. An
                        // exception here drops the animation, and the source is then not marked
                        // for removal.
                        userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                        // Marks the source so the animation's end listener removes it from the
                        // unchosen grid.
                        otherAdapter.setSelectedPosition(position);
                    } catch (Exception e) {
                    }
                }
            }, 50L);
        }
    }

    /**
     * 获取信息展示频道Item
     *
     * @param view
     * @param position
     */
    private void item2ShowRemove(AdapterView<?> parent, View view, int position) {
        if (position != 0) {//第一个固定 无法被选中删除
            final ImageView moveImageView = getView(view);
            if (moveImageView != null) {
                hasModifyData = true;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final NewsConfig channel = ((EditableChannelAdapter) parent.getAdapter()).getChannel(position);
                otherAdapter.setLastItemFixed(false);
                // Mirrors item2ShowAdd: the channel is added to the unchosen grid first, and the
                // chosen grid's cell is marked for removal when the ghost lands.
                otherAdapter.addChannel(channel);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                            userAdapter.setSelectedPosition(position);
                        } catch (Exception e) {
                        }
                    }
                }, 50L);
            }
        }
    }

    /**
     * Item点击响应操作  频道进入/退出
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the unchosen grid is wired to this listener. Taps there add a channel, and they are
        // ignored while a ghost is moving.
        if (!isMove)
            switch (parent.getId()) {
                case R.id.otherGridView:// 频道展示用户 添加频道
                    item2ShowAdd(parent, view, position);
                    break;
            }
    }

    /**
     * Flies a ghost view over the whole window and, when it arrives, removes the marked source
     * item. target is the grid the item leaves, so a DragGrid target means a chosen channel moved
     * to the unchosen grid.
     */
    private void MoveAnim(View view, int[] startLocation, int[] endLocation, final NewsConfig item, final GridView target) {
        int[] initLocation = new int[2];
        view.getLocationInWindow(initLocation);
        // A full-size LinearLayout is added to the window's decor view as a temporary overlay for
        // the ghost.
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View moveView = getMoveView(moveViewGroup, view, initLocation);
        // The coordinates are window positions, and both y values are reduced by statusBarHeight.
        // Example: start y 500, end y 300 and a status bar of 72 give a move from 428 to 228.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1] - statusBarHeight, endLocation[1] - statusBarHeight);
        moveAnimation.setDuration(300L);//设置动画持续时间
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(moveView);
                // The overlay leaves the decor view in a posted runnable, once this callback has
                // returned.
                moveViewGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup overlayParent = (ViewGroup) moveViewGroup.getParent();
                        if (overlayParent != null) {
                            overlayParent.removeView(moveViewGroup);
                        }
                    }
                });
                // After landing, the receiving adapter shows its new last item and the sending
                // adapter drops the marked channel. The chosen grid's item count is refreshed only
                // when that grid gained an item.
                if (target instanceof DragGrid) {
                    otherAdapter.setLastItemFixed(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelectedChannel();
                } else {
                    userAdapter.setLastItemFixed(true);
                    userAdapter.notifyDataSetChanged();
                    userGridView.updateItemCount();
                    otherAdapter.removeSelectedChannel();
                }
                // Clicks in both grids are accepted again.
                isMove = false;
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {
                isMove = true;
            }
        });
    }

    /**
     * 创建移动的Item View
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // Margins place the ghost at initLocation inside the LinearLayout overlay.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动ViewGroup
     *
     * @return
     */
    private ViewGroup getMoveViewGroup() {
        // Needs the fragment to be attached to an activity.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(context);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 点击ITEM移动动画
     * 利用此方法生成一个替身ImageView
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Rebuilds the cell's drawing cache and copies it, so the bitmap stays valid after the
        // cache is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        //替身
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(bitmap);
        return iv;
    }

    /**
     * 圆圈展开动画
     *
     * @param view
     * @param showLayout
     */
    public void createRevealAnimation(final View view, final Boolean showLayout) {
        //获得距离view，最远的一个角的坐标的值
        int radius = (int) Math.sqrt(Math.pow(view.getHeight(), 2) + Math.pow(view.getWidth(), 2));
        //参数介绍：参数1：控件本身，参数2,3控件 的x,y，参数4，5开始半径，结束半径
        Animator animator;
        // true shrinks a circle centred on the top-right corner down to nothing. false makes the
        // view visible and grows the circle to the diagonal, which reaches the farthest corner.
        // Example: a 300 by 400 view gives radius 500.
        if (showLayout)
            animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), 0, radius, 0);
        else {
            view.setVisibility(View.VISIBLE);
            animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), 0, 0, radius);
        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(250);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Like the slide animation, this flips isChannelLayoutShow when it ends, hiding
                // the view if it was shown.
                if (isChannelLayoutShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });

    }


    public void createSlideAnimation(final View view, final Boolean animationmode) {

        // true slides the view up by its own height, from 0 to -height. false makes it visible and
        // slides it from -height back to 0. Example: a 600 px picker opening moves from -600 to 0
        // over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", animationmode ? 0f : -view.getHeight(), animationmode ? -view.getHeight() : 0f).setDuration(300);
        if (!animationmode)
            view.setVisibility(View.VISIBLE);
        objectAnimator.start();
        (objectAnimator).addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // The open flag flips only here, at the end. A picker that was open is made
                // invisible once it has slid away.
                if (isChannelLayoutShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });

    }

    /**
     * Rotates the toggle icon about its centre, from 0 to -180 degrees when the picker opens and
     * from -180 back to 0 when it closes. fillAfter keeps the final angle.
     */
    public void ivAnimation(final View view, Boolean showLayout) {
        //创建旋转动画
        //参数解释 fromDegrees：起始角度   toDegrees：结束角度 pivotXType:x坐标类型   pivotXValue:坐标值 pivotYType:y坐标类型 pivotYValue:坐标值 pivotXType, float pivotXValue 参数都是用来设置锚点（也就是绕着哪个点）
        RotateAnimation rotateAnimation = new RotateAnimation(showLayout ? -180 : 0, showLayout ? 0 : -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //动画执行时间，单位是毫秒
        rotateAnimation.setDuration(200);
        //创建动画集合
        AnimationSet animationSet = new AnimationSet(true);
        //保持动画效果
        animationSet.setFillAfter(true);
        //将动画添加到集合里面
        animationSet.addAnimation(rotateAnimation);
        //执行动画效果
        view.startAnimation(animationSet);
    }

    /**
     * 获取statusBar高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension and returns 0 when that resource is
        // not found.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    @Override
    public void onPause() {
        super.onPause();
        // An open picker is committed and closed when the fragment pauses, so the edits are saved.
        if (isChannelLayoutShow)
            submitData();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes; onViewCreated registers a new receiver.
        destroyReceier();
        super.onDestroyView();
    }

    /**
     * Builds one child fragment per entry in list. It uses the child fragment manager because the
     * pages are nested inside this fragment.
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {

        private Bundle bundle;

        public NewsPagerAdapter(Fragment fragment) {
            //嵌套在父fragment中，使用子FragmentManager
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Null-safe, so the pager reports no pages before list is loaded.
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getNews_name();
        }

        @Override
        public Fragment getItem(int position) {

            // The fragment class is chosen by channel type. FX02 gets NewsListFragment2 with no
            // arguments. FX04 gets NewsFlashFragment with column NF01 and its own type as come4.
            // FX05, FX11 and FX17 get NewsTabFragment, and any other type gets NewsListFragment.
            // All but FX02 also receive their position and oldNewsPosition.
            Fragment fragment;
            String newsColumn = list.get(position).getNews_type();
            if ("FX02".equals(newsColumn)) {
                fragment = new NewsListFragment2();
            } else if ("FX04".equals(newsColumn)) {
                fragment = new NewsFlashFragment();
                bundle = new Bundle();
                bundle.putInt("current_item_position", oldNewsPosition);
                bundle.putInt("news_position", position);
                bundle.putString("news_column", "NF01");
                bundle.putString("come4", newsColumn);
                fragment.setArguments(bundle);
            } else {
                bundle = new Bundle();
                bundle.putInt("current_item_position", oldNewsPosition);
                bundle.putInt("news_position", position);
                bundle.putString("news_column", newsColumn);
                bundle.putString("come4", list.get(position).getNews_come4());
                if ("FX05".equals(newsColumn) || "FX11".equals(newsColumn) || "FX17".equals(newsColumn)) {
                    fragment = new NewsTabFragment();
                    fragment.setArguments(bundle);
                } else {
                    fragment = new NewsListFragment();
                    fragment.setArguments(bundle);
                }
            }
            return fragment;
        }

        //使用此方法使mViewpager.notifyDataSetChanged();生效
        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so each notify destroys and re-creates all pages
            // from the current list.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    public void initReceiver() {
        //防止重复注册广播接收器
        destroyReceier();
        newsDrawReceiver = new NewsDrawReceiver();
        filter = new IntentFilter();
        // Listens for a single close action sent elsewhere in the app.
        filter.addAction("com.zennoza.gold.m141.receiver.close");
        filter.actionsIterator();
        context.registerReceiver(newsDrawReceiver, filter);
    }


    /**
     * 销毁广播接收器
     *
     */
    public void destroyReceier() {
        // The null check makes a second call, or a call before registration, do nothing.
        if (newsDrawReceiver != null) {
            context.unregisterReceiver(newsDrawReceiver);
            newsDrawReceiver = null;
            filter = null;
        }
    }

    /**
     * 接收新闻管理关闭的广播接收器
     */
    class NewsDrawReceiver extends BroadcastReceiver {

        /**
         * submitData() commits with drawOpen true, so a reload also restores the channel shown
         * before.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zennoza.gold.m141.receiver.close".equals(intent.getAction())) {
                // Only a close broadcast carrying news_flag "1" commits and closes the open picker.
                if ("1".equals(intent.getStringExtra("news_flag")) && isChannelLayoutShow) {
                    submitData();
                }
            }
        }

    }

}
