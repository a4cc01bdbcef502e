/*
 * Shows news channels as ViewPager pages under a sliding tab strip, plus a slide-down picker in
 * which the user's checked channels sit in a draggable grid and the remaining channels in a second
 * grid. Both lists come from NewsDao as checked and unchecked configs. Moving a channel between
 * grids animates a bitmap snapshot across an overlay on the window's decor view and sets dirty.
 * Closing the picker while dirty posts a save through messageHandler, which writes the lists back,
 * reloads them, rebuilds the pager and grids, then restores the selected tab through delayed
 * messages. currentIndex and currentNewsType are shared state kept in step with the pager by the
 * tab listener, the grid callbacks and those messages.
 */
package com.zennoza.gold.m137.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * @ClassName: NewsChannelFragment
 * @Description: 新闻资讯频道（可编辑频道）
 */

public class NewsChannelFragment extends Fragment implements AdapterView.OnItemClickListener, DragGrid.ItemOperateListener {

    /**
     * Handler 消息类型
     */
    private static final class ChannelMessages {
        /**
         * Message codes handled by messageHandler; each constant maps to one case of its switch.
         */
        static final int SAVE_CHANNELPICK = 288;
        static final int OPEN_CHANNEL = 289;
        static final int RESET_CHANNEL = 290;
        static final int RESET_FIRST_TAB = 291;
        static final int UPDATE_CURRENT_TAB = 292;
        static final int AUTO_SLIDE = 293;
    }

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private ImageView channelPickButton;
    private ScrollView channelPickLayout;
    /**
     * Host activity cast in onAttach; toggleChannelPick reports each picker open or close to it
     * through setDrawOpen.
     */
    private NewsDetailView newsListener;

    /**
     * 用来标识是否正处于频道编辑状态
     */
    private boolean pickerOpen = false;
    /**
     * 其它频道列表
     */
    private ArrayList<NewsConfig> otherChannels = new ArrayList<NewsConfig>();
    /**
     * 用户已选频道列表
     */
    private ArrayList<NewsConfig> userChannels = new ArrayList<NewsConfig>();
    /**
     * Adapter over the userChannels list object that existed when setupGridAdapters last ran, so
     * it must be rebuilt whenever that field is reassigned.
     */
    private EditableChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private ImageView animationIcon;
    /**
     * Set true when a move animation starts and false when it ends; clickItem and onItemClick
     * ignore taps while it is true.
     */
    private boolean animating = false;
    /**
     * Index captured at each save; getItem passes it to every page fragment as
     * "current_item_position".
     */
    private int savedPosition = 0;
    /**
     * 频道页面 Adapter
     */
    private ChannelPagerAdapter pagerAdapter;

    /**
     * 用以展示页面的列表实例化
     */
    private ArrayList<NewsConfig> pagerChannels;


    /**
     * Tab, pager and grid updates run as messages so they can be delayed until list changes and
     * pager rebuilds have settled.
     */
    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ChannelMessages.SAVE_CHANNELPICK:
                    // msg.obj carries the boxed boolean set by sendSaveMessage.
                    applyChannelChanges((Boolean) msg.obj);
                    break;
                case ChannelMessages.OPEN_CHANNEL:
                    // 在关闭频道编辑状态时调用
                    if (!TextUtils.isEmpty(currentNewsType) && pagerChannels != null) {
                        if (currentIndex > 0) {
                            if (currentIndex >= pagerChannels.size() || !currentNewsType
                                    .equals(pagerChannels.get(currentIndex).getNews_type())) {
                                currentIndex = 0;
                                for (int i = 0; i < pagerChannels.size(); i++) {
                                    if (currentNewsType.equals(pagerChannels.get(i).getNews_type())) {
                                        currentIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        currentIndex = 0;
                    }
                    // Returns to a later tab only when both the attached page count and the
                    // adapter count exceed the index; otherwise the first tab is selected.
                    if (currentIndex > 0 && viewPager.getChildCount() > currentIndex
                            && pagerAdapter.getCount() > currentIndex) {
                        messageHandler.sendEmptyMessageDelayed(ChannelMessages.UPDATE_CURRENT_TAB, 200);
                    } else {
                        messageHandler.sendEmptyMessageDelayed(ChannelMessages.RESET_FIRST_TAB, 200);
                    }
                    break;
                case ChannelMessages.RESET_FIRST_TAB:
                    // 用于在频道编辑状态下重置第一顶部tab
                    currentIndex = 0;
                    viewPager.setCurrentItem(currentIndex);
                    updateCurrentNewsType(false);
                    break;
                case ChannelMessages.RESET_CHANNEL:
                    // 重置频道编辑页的频道列表
                    setupGridAdapters();
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    break;
                case ChannelMessages.UPDATE_CURRENT_TAB:
                    // 用于在频道编辑状态下刷新当前顶部tab
                    if (currentIndex < 0 && (currentIndex >= viewPager.getChildCount() || currentIndex >= pagerAdapter.getCount())) {
                        currentIndex = 0;
                    }
                    viewPager.setCurrentItem(currentIndex);
                    updateCurrentNewsType(false);
                    break;
                case ChannelMessages.AUTO_SLIDE:
                    // Selects the page chosen by clickItem or setupPager, and passes true so the
                    // analytics event is logged.
                    viewPager.setCurrentItem(currentIndex);
                    updateCurrentNewsType(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posting defers the save until the current click handler and picker toggle have returned.
     */
    private void sendSaveMessage(boolean isCur) {
        Message msg = new Message();
        msg.obj = isCur;
        msg.what = ChannelMessages.SAVE_CHANNELPICK;
        messageHandler.sendMessage(msg);
    }

    /**
     * Writes the edited lists, then reloads everything from the DAO. The index and type are copied
     * first because clearing the lists and resetting the pager may fire onPageSelected, which
     * overwrites currentIndex and currentNewsType.
     */
    private void applyChannelChanges(boolean isCur) {
        savedPosition = currentIndex;
        String curItemName = currentNewsType;
        NewsDao dao = new NewsDao(context, "101");
        // Other-grid entries are unchecked and appended so the whole set is saved in one
        // saveConfigs call, with checked and unchecked entries in a single list.
        for (NewsConfig channelRes : otherChannels) {
            channelRes.setChecked(false);
        }
        userChannels.addAll(otherChannels);
        dao.saveConfigs(userChannels);
        // 清空原有的数据
        pagerChannels.clear();
        pagerAdapter.notifyDataSetChanged();
        userChannels.clear();
        userAdapter.notifyDataSetChanged();
        otherChannels.clear();
        otherAdapter.notifyDataSetChanged();
        // 重新加载
        pagerChannels = dao.getCheckedConfigs();
        pagerAdapter.notifyDataSetChanged();
        // Tabs are rebuilt after the pager adapter is notified so the titles come from the
        // reloaded pagerChannels.
        tabLayout.updateTabs();
        userChannels = dao.getCheckedConfigs();
        otherChannels = dao.getUncheckedConfigs();
        dao.close();
        viewPager.setCurrentItem(0);
        // Restores the values captured at entry, which setCurrentItem(0) may have overwritten
        // through the tab listener.
        currentIndex = savedPosition;
        currentNewsType = curItemName;
        // isCur is true for closes through collapseChannelPick; clickItem passes false and
        // schedules its own AUTO_SLIDE.
        if (isCur) {
            messageHandler.sendEmptyMessageDelayed(ChannelMessages.OPEN_CHANNEL, 100);
        }
        // The grid adapters still hold the list objects cleared above. They are rebuilt over the
        // reloaded userChannels and otherChannels.
        messageHandler.sendEmptyMessage(ChannelMessages.RESET_CHANNEL);
    }

    /**
     * 改变频道时，需要记录频道类型 来调整viewpager显示的点
     */
    int currentIndex = 0;
    /**
     * 当前频道类型
     **/
    private String currentNewsType = "";
    /**
     * 用来识别频道列表是否发生了改变
     */
    private boolean dirty;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            newsListener = (NewsDetailView) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a picker left open without saving, whereas onPause closes it through
        // collapseChannelPick, which saves.
        if (pickerOpen) {
            toggleChannelPick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // backTop is kept so onViewCreated can attach its click handler.
        rootView = inflater.inflate(R.layout.m131news_sliding_f_otcbeta, container,
                false);
        backTop = (RelativeLayout) rootView.findViewById(R.id.back_top);
        return rootView;
    }

    private RelativeLayout backTop;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so the receiver lives as long as the view.
        registerCloseReceiver();
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button first closes an open picker, saving any edits; only when it is
                // closed does it finish the activity.
                if (pickerOpen) {
                    collapseChannelPick();
                } else {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            }
        });
        // Page 0 means setupPager schedules no AUTO_SLIDE.
        int page = 0;
        initialize(page);
    }

    private View rootView;

    private void initialize(int position) {
        // Order matters: setupPager reads pagerChannels and the bound views, and setupChannelPick
        // needs the grids and both channel lists.
        loadChannels();
        bindViews(rootView);
        setupPager(position);
        setupChannelPick();
    }

    private synchronized void loadChannels() {
        NewsDao dao = new NewsDao(context, "101");
        // Checked configs are queried twice, once for the pager and once for the editable grid.
        pagerChannels = dao.getCheckedConfigs();
        userChannels = dao.getCheckedConfigs();
        otherChannels = dao.getUncheckedConfigs();
        dao.close();
    }

    private void bindViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) v
                .findViewById(R.id.sliding_tabs);
        channelPickLayout = (ScrollView) v
                .findViewById(R.id.channelpicklayout);
        userGridView = (DragGrid) v.findViewById(R.id.userGridView);
        View nodata = v.findViewById(R.id.no_data);
        // The no_data view is always made visible here.
        nodata.setVisibility(View.VISIBLE);
        otherGridView = (OtherGridView) v
                .findViewById(R.id.otherGridView);
        channelPickButton = (ImageView) v.findViewById(R.id.channelpick);
        animationIcon = (ImageView) v.findViewById(R.id.iv_animation);
        tabsInterceptor = v.findViewById(R.id.sliding_tabs_interceptor);

    }

    private void setupGridAdapters() {
        // Runs at setup and again on RESET_CHANNEL; each adapter wraps whatever list its field
        // holds at that moment.
        userAdapter = new EditableChannelAdapter(context, userChannels);
        userGridView.setAdapter(userAdapter);
        userGridView.setItemOperateListener(this);
        otherAdapter = new ChannelAdapter(context, otherChannels);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    private void setupChannelPick() {
        setupGridAdapters();
        // 处理点击更多频道时的动画效果和点击事件
        channelPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pickerOpen) {
                    // Opening shows the interceptor over the tabs, clears the drag grid's clicked
                    // item with -1 and resets dirty before the slide animation.
                    tabsInterceptor.setVisibility(View.VISIBLE);
                    userGridView.setOnItemClick(-1);
                    dirty = false;
                    toggleChannelPick();
                } else {
                    collapseChannelPick();
                }
            }
        });
        // The drag grid is given the channel count, 0 when the list is null.
        userGridView.setItemCount(userChannels == null ? 0 : userChannels.size());
    }

    private void collapseChannelPick() {
        // Closing from the button, back button, receiver or onPause always saves with isCur true.
        finishChannelEdit(true);
    }

    private void finishChannelEdit(boolean isCur) {
        // Must run before toggleChannelPick: pickerOpen flips only when the slide animation ends,
        // so it still reads true here while the picker is open.
        updateChannelPick(isCur);
        toggleChannelPick();
    }

    /**
     * 保存频道选择
     *
     * @param isCur 非当前频道 更新顶部频道tab到当前选中的频道
     */
    private void updateChannelPick(boolean isCur) {
        // Does nothing when the picker is closed, and clears dirty after posting, so repeated
        // close calls post at most one save.
        if (pickerOpen) {
            if (dirty) {
                sendSaveMessage(isCur);
                dirty = false;
            }
            tabsInterceptor.setVisibility(View.GONE);
        }
    }

    private View tabsInterceptor;

    /**
     * 顶部频道页面的position
     */
    @Override
    public void removeItem(AdapterView<?> parent, int position) {
        // Removing the channel currently shown clears currentNewsType and sets the index to 0, so
        // OPEN_CHANNEL later falls back to the first tab.
        if (parent.getCount() > position && !TextUtils.isEmpty(currentNewsType)) {
            if (currentNewsType.equals(((EditableChannelAdapter) parent.getAdapter()).getChannel(position).getNews_type())) {
                currentNewsType = "";
                currentIndex = 0;
            }
        }
        View v = parent.getChildAt(position);
        // animateToOtherGrid ignores position 0, so the first channel cannot be removed.
        animateToOtherGrid(parent, v, position);
    }

    @Override
    public void clickItem(int position) {
        // Tapping a user-grid channel closes the picker without OPEN_CHANNEL, then AUTO_SLIDE
        // selects the tapped channel 200 ms later. The save message runs first and captures this
        // index as savedPosition.
        if (!animating) {
            finishChannelEdit(false);
            if (position > 0) {
                // When the tapped channel is already current, the pager is first moved one page
                // back, so AUTO_SLIDE's setCurrentItem(position) lands as a page change.
                if (currentIndex == position) {
                    viewPager.setCurrentItem(position - 1);
                }
            }
            currentIndex = position;
            messageHandler.sendEmptyMessageDelayed(ChannelMessages.AUTO_SLIDE, 200);
        }
    }

    /**
     * Keeps currentIndex on the current channel when its position is one end of the move. Example:
     * current 2, drag 2 to 4 gives 4; current 4, drag 2 to 4 gives 2. Other positions are left
     * unchanged.
     */
    public void exchange(int dragPostion, int dropPostion) {
        if (userAdapter != null) {
            dirty = true;
            if (currentIndex == dragPostion) {
                currentIndex = dropPostion;
            } else if (currentIndex == dropPostion) {
                currentIndex = dragPostion;
            }
            userAdapter.moveChannel(dragPostion, dropPostion);

        }
    }

    private void animateToUserGrid(AdapterView<?> parent, View view,
                                   final int position) {
        // Snapshot of the tapped cell that flies from the other grid to the end of the user grid.
        final ImageView moveImageView = snapshotView(view);
        if (moveImageView != null) {
            dirty = true;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final NewsConfig channel = ((ChannelAdapter) parent.getAdapter())
                    .getChannel(position);
            userAdapter.setLastItemFixed(false);
            // The channel is added to the user grid at once, but it is removed from the other grid
            // only when the animation ends.
            userAdapter.addChannel(channel);
            // The 50 ms delay lets the user grid lay out the new cell, whose last visible child
            // gives the end point; failures in that step are caught and dropped.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                        animateChannelMove(moveImageView, startLocation,
                                endLocation, channel, otherGridView);
                        // Marks the source cell so removeSelectedChannel deletes it at animation
                        // end.
                        otherAdapter.setSelectedPosition(position);
                    } catch (Exception e) {
                    }
                }
            }, 50L);
        }

    }

    private void animateToOtherGrid(AdapterView<?> parent, View view,
                                    final int position) {
        // Position 0 in the user grid never moves, so no snapshot, add or dirty flag happens for
        // it.
        if (position != 0) {
            final ImageView moveImageView = snapshotView(view);
            if (moveImageView != null) {
                dirty = true;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final NewsConfig channel = ((EditableChannelAdapter) parent.getAdapter()).getChannel(position);
                otherAdapter.setLastItemFixed(false);
                otherAdapter.addChannel(channel);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            otherGridView.getChildAt(otherGridView
                                    .getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            animateChannelMove(moveImageView, startLocation,
                                    endLocation, channel, userGridView);
                            // Marks the source cell in the user grid so removeSelectedChannel
                            // deletes it once the move finishes.
                            userAdapter.setSelectedPosition(position);
                        } catch (Exception e) {
                        }
                    }
                }, 50L);
            }
        }

    }

    /**
     * 新闻对应页面
     */
    private void setupPager(int position) {
        pagerAdapter = new ChannelPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Scale is 1.0 for the centered page (position 0), 0.8 for pages one slot away
                // (±1), and 0.9 at ±0.5, since s = |1 − |position||.
                float s = Math.abs(Math.abs(position) - 1);
                float sc = s / 5.0f + 0.8f;
                page.setScaleX(sc);
                page.setScaleY(sc);
            }
        });
        // Keeps every channel page alive off screen, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(pagerChannels.size() - 1);
        // Places the selected title at half the screen width; setAvgWidthCount(5) is passed as the
        // tab strip's width count.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setAvgWidthCount(5);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change, by swipe or by setCurrentItem, updates currentIndex and
                // currentNewsType and logs the analytics event.
                currentIndex = position;
                refreshCurrentType();
            }
        });
        // A nonzero start page is selected 200 ms later through AUTO_SLIDE.
        if (position != 0) {
            currentIndex = position;
            messageHandler.sendEmptyMessageDelayed(ChannelMessages.AUTO_SLIDE, 200);
        }

    }

    private void refreshCurrentType() {
        updateCurrentNewsType(true);
    }

    private void updateCurrentNewsType(boolean event) {
        // currentIndex must be a valid index into pagerChannels here. When event is true, an
        // analytics event named "M_" plus the type is sent; type "abc" gives "M_abc".
        currentNewsType = pagerChannels.get(currentIndex).getNews_type();
        if (event)
            MobclickAgent.onEvent(getContext(), "M_" + currentNewsType);
    }

    /**
     * 频道列表展开动画
     */
    private void toggleChannelPick() {
        if (channelPickLayout != null) {
            // pickerOpen still holds the state before the toggle; arrow and slide pick their
            // direction from it, and the listener receives the state after it.
            rotateArrow(animationIcon, pickerOpen);
            slideChannelPick(channelPickLayout, pickerOpen);
            newsListener.setDrawOpen(!pickerOpen);
        }
    }

    class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(Fragment fragment) {
            // Uses the child fragment manager, so page fragments belong to this fragment.
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return pagerChannels == null ? 0 : pagerChannels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagerChannels.get(position).getNews_name();
        }

        @Override
        public Fragment getItem(int position) {
            NewsListFragment nf = new NewsListFragment();
            Bundle bd = new Bundle();
            // Every page receives the same savedPosition value next to its own index, type, come4
            // value and the "101" oid.
            bd.putInt("current_item_position", savedPosition);
            bd.putInt("news_position", position);
            bd.putString("news_column",
                    pagerChannels.get(position).getNews_type());
            bd.putString("come4", pagerChannels
                    .get(position).getNews_come4());
            bd.putString("oid", "101");
            nf.setArguments(bd);
            return nf;

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged discard and recreate all pages, so
            // after a save each page is rebuilt from the reloaded pagerChannels.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!animating) {
            // Only the other grid is routed here; the user grid reports through the DragGrid
            // callbacks removeItem, clickItem and exchange.
            switch (parent.getId()) {
                case R.id.otherGridView: {
                    animateToUserGrid(parent, view, position);
                }
                break;
            }
        }

    }

    private void animateChannelMove(View moveView, int[] startLocation,
                                    int[] endLocation, final NewsConfig moveChannel,
                                    final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        // Each move adds a new overlay to the decor view; the animation-end listener removes both
        // the moving view and the overlay.
        final ViewGroup moveViewGroup = createOverlay();
        final View mMoveView = placeView(moveViewGroup, moveView, initLocation);
        // Start and end points are window coordinates; the status bar height is subtracted from
        // both y values.
        int top = getStatusBarHeight();
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1] - top,
                endLocation[1] - top);
        moveAnimation.setDuration(300L);
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // setFillAfter(false) drops the transform when the animation finishes, and the view is
        // removed at the same point.
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The overlay itself is removed one message later, through post on the
                        // overlay.
                        moveViewGroup.removeView(mMoveView);
                        moveViewGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup overlayParent = (ViewGroup) moveViewGroup.getParent();
                                if (overlayParent != null) {
                                    overlayParent.removeView(moveViewGroup);
                                }
                            }
                        });
                        // A DragGrid source means user to other: the other grid keeps its new last
                        // cell and the user grid drops the moved one. The reverse case also
                        // refreshes the drag grid's item count.
                        if (clickGridView instanceof DragGrid) {
                            otherAdapter.setLastItemFixed(true);
                            otherAdapter.notifyDataSetChanged();
                            userAdapter.removeSelectedChannel();
                        } else {
                            userAdapter.setLastItemFixed(true);
                            userAdapter.notifyDataSetChanged();
                            userGridView.updateItemCount();
                            otherAdapter.removeSelectedChannel();
                        }
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                });
    }

    private View placeView(ViewGroup parent, View view, int[] location) {
        // The view is positioned with margins in the LinearLayout overlay, taken from the given
        // location.
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    private ViewGroup createOverlay() {
        // The overlay fills the decor view, so the snapshot can be drawn above both grids.
        ViewGroup window = (ViewGroup) getActivity().getWindow()
                .getDecorView();
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        window.addView(mLayout);
        return mLayout;
    }

    /**
     * 获得可移动的View
     */
    private ImageView snapshotView(View view) {
        // The old cache is destroyed so the capture shows the view's current state; the bitmap is
        // copied before disabling the cache, which releases it.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 可展开的频道选择页面
     */
    public void slideChannelPick(final View v, Boolean pickVisible) {
        // Example with top 100 and height 600: opening (pickVisible false) goes from −700 to −100,
        // and closing goes from −100 to −700, over 300 ms.
        final ObjectAnimator channelPickAnimator = ObjectAnimator
                .ofFloat(v,
                        "translationY", new float[]{
                                pickVisible ? -v.getTop() : -v.getHeight()
                                        - v.getTop(),
                                pickVisible ? -v.getHeight() - v.getTop()
                                        : -v.getTop()}).setDuration(300);
        // The picker is made visible before it opens and hidden only after a close finishes, so it
        // stays on screen while it slides.
        if (!pickVisible)
            v.setVisibility(View.VISIBLE);
        channelPickAnimator.start();
        channelPickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // pickerOpen flips only when the animation ends, so a second tap within 300 ms
                // still sees the old state.
                if (pickerOpen) {
                    v.setVisibility(View.INVISIBLE);
                }
                pickerOpen = !pickerOpen;

            }
        });
    }

    public void rotateArrow(View view, Boolean isPickOpen) {
        float pi = 180;
        // Opening turns the arrow from 0 to −180 degrees and closing turns it back, around its
        // center; fillAfter keeps the final angle.
        float fromDegrees = isPickOpen ? -pi : 0.0f;
        float toDegrees = isPickOpen ? 0.0f : -pi;
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(200);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(anim);
        view.startAnimation(set);
    }

    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension; it returns 0 when that resource id is
        // not found.
        int statusHeight = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen with the picker open saves edits and closes it.
        if (pickerOpen) {
            collapseChannelPick();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView, while context still holds the receiver's
        // registration.
        unregisterCloseReceiver();
        super.onDestroyView();
    }

    private CloseReceiver closeReceiver;
    private IntentFilter closeFilter;

    public void registerCloseReceiver() {
        // Unregistering first means a second call never registers two receivers.
        unregisterCloseReceiver();
        closeReceiver = new CloseReceiver();
        closeFilter = new IntentFilter();
        // The receiver listens for this single action only.
        closeFilter.addAction("com.zennoza.gold.m141.receiver.close");
        closeFilter.actionsIterator();
        context.registerReceiver(closeReceiver, closeFilter);
    }

    /**
     * The null check lets it be called before any registration, and again after one.
     */
    public void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            context.unregisterReceiver(closeReceiver);
            closeReceiver = null;
            closeFilter = null;
        }
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zennoza.gold.m141.receiver.close".equals(intent.getAction())) {
                // Only a broadcast whose news_flag extra is "101", arriving while the picker is
                // open, closes it, and it saves any edits.
                if ("101".equals(intent
                        .getStringExtra("news_flag")) && pickerOpen) {
                    collapseChannelPick();
                }
            }
        }
    }

}
