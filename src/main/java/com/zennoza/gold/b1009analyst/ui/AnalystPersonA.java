/*
 * Shows one analyst's profile page. onCreate reads the analyst id from the user_id extra, adds the
 * trade list fragment and sizes the header frame. When onInfoLoaded gets a PerInfoData, it builds
 * the header and info fragments from one shared Bundle and sets the follow button label; a null
 * result shows the list's no-data state once. Touches are watched so an upward swipe that ends at
 * the bottom of the ScrollView toggles the info state. Clicks open the comment screen or send a
 * follow request, each only after data has loaded.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1003subscribe.b.SubscribeListener;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1009analyst.a.AnalystHeaderFragment;
import com.zennoza.gold.b1009analyst.a.AnalystInfoFragment;
import com.zennoza.gold.b1009analyst.a.AnalystListFragment;
import com.zennoza.gold.b1009analyst.b.AnalystPageListener;
import com.zennoza.gold.b1009analyst.data.B1009Const;
import com.zennoza.gold.b1009analyst.data.PerInfoData;
import com.umeng.analytics.MobclickAgent;

/**
 * 分析师的个人主页
 */
public class AnalystPersonA extends BaseActivity implements SubscribeListener,
        AnalystPageListener{

    /**
     * Read from the user_id extra in onCreate; may be null, which onResume checks before using it.
     */
    private String analystId;
    private AnalystInfoFragment infoFragment;
    /**
     * Created in onCreate; onInfoLoaded calls showNoData on it when the info is null.
     */
    private AnalystListFragment tradeFragment;

    private ScrollView scrollView;
    private FrameLayout headerFrame;
    /**
     * Disabled while a follow request is being sent; followAnalyst turns it back on when offline.
     */
    TextView followButton;
    /**
     * Raw screen Y of the last ACTION_UP; 0 until the first release, which isSwipeUp treats as no
     * gesture yet.
     */
    private int upY;
    /**
     * Raw screen Y of the last ACTION_DOWN.
     */
    private int downY;
    /**
     * System touch slop in pixels, set in onResume; an upward move shorter than this does not
     * count as a swipe.
     */
    private int touchSlop;
    /**
     * Flipped by toggleInfoFragment to track whether the info fragment counts as expanded.
     */
    private boolean infoShown;
    /**
     * Last non-null info; the comment and follow clicks send its userId.
     */
    private PerInfoData analystInfo;
    /**
     * Set by showAnalystInfo; clicks and toggling check it so they never touch analystInfo or
     * infoFragment before those exist.
     */
    private boolean dataLoaded = false;

    /**
     * Keeps the no-data state from being shown more than once when several null results arrive.
     */
    private boolean errorReported = false;

    /**
     * Reused by showToast2 so repeated messages replace the text of one toast instead of stacking
     * new ones.
     */
    private Toast toast = null;

    /**
     * header需要展开的高度
     */
    private int expandedHeight;

    /**
     * header需要收缩的高度
     */
    private int collapsedHeight;

    /**
     * header的布局参数，修改高度后需重新设置到headerFrame
     */
    private LinearLayout.LayoutParams headerLayoutParams;

    /**
     * Checks connectivity first: offline it shows the network message and re-enables the follow
     * button that onClick disabled; online it asks the data service to follow flowedId and passes
     * a FollowAnalystCallback built from this activity, the context and flowedId.
     */
    private void followAnalyst(Context context, String userId, String flowedId, String mobile) {
        boolean isNetWorkAlive = Nettools.isNetworkConnected(context);
        if (!isNetWorkAlive) {
            Toast.makeText(context, context.getString(R.string.string_network_not_ok),
                    Toast.LENGTH_SHORT).show();
            followButton.setClickable(true);
        } else {
            Retrofit.dataService().getFollowAna(userId, flowedId, mobile,
                    new FollowAnalystCallback(this, context, flowedId));
        }
    }

    /**
     * 是否为上滑动
     */
    private boolean isSwipeUp(){
        // Raw Y shrinks as the finger rises, so downY - upY is the upward distance: down at 900
        // and up at 880 with slop 16 gives 20, a swipe, while a 10 pixel move does not count.
        return upY != 0 && downY - upY >= touchSlop;
    }

    /**
     * Does nothing until showAnalystInfo has run. When shown, it collapses the info fragment and
     * clears the flag; otherwise it only sets the flag, so the next qualifying swipe collapses it.
     */
    private void toggleInfoFragment() {
        if (dataLoaded) {
            if (infoShown) {
                infoFragment.collapse();
                infoShown = false;
            } else {
                infoShown = true;
            }
        }
    }

    @Override
    public void updateHeaderHeight(int desiredHeight) {
        // Requests at or below expandedHeight are raised to it, so the frame is never shorter than
        // collapsedHeight + expandedHeight: with 480 and 192, a request of 300 becomes 480 and the
        // frame gets 672, while 600 gives 792.
        if (desiredHeight <= expandedHeight) {
            desiredHeight = expandedHeight;
        }
        headerLayoutParams.height = collapsedHeight + desiredHeight;
        headerFrame.setLayoutParams(headerLayoutParams);
    }

    /**
     * Creates one toast lazily and afterwards only swaps its text, so quick calls update a single
     * toast; the context from the first call is the one kept.
     */
    protected void showToast2(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }


    @Override
    public void onInfoLoaded(PerInfoData info) {
        // A null info means nothing usable arrived; only the first such result switches the list
        // to its no-data state.
        if (info == null) {
            if (!errorReported) {
                errorReported = true;
                tradeFragment.showNoData();
            }
        } else {
            // Kept so the click handlers can read its userId once dataLoaded becomes true.
            analystInfo = info;
            showAnalystInfo(info);
            // The label depends on whether UserStateConfig reports this analyst id as followed.
            if (UserStateConfig.isFollowAnaUserId(getContext(), analystId)) {
                followButton.setText("已跟单");
            } else {
                followButton.setText("免费跟Ta交易");
            }
        }
    }

    @Override
    public void scrollContentBy(int distance) {
        // Animated vertical scroll by distance pixels; a positive value scrolls further down.
        scrollView.smoothScrollBy(0, distance);
    }

    /**
     * Both fragments get the same Bundle holding the serializable info under ANALYST_DATA. replace
     * drops any earlier fragments in topLayout and headerLayout, so a repeated call rebuilds them.
     * dataLoaded turns true right after commit, which only schedules the transaction to run later.
     */
    public void showAnalystInfo(PerInfoData info) {
        Bundle args = new Bundle();
        args.putSerializable(B1009Const.ANALYST_DATA, info);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        AnalystHeaderFragment headerFragment = new AnalystHeaderFragment();
        headerFragment.setArguments(args);
        infoFragment = new AnalystInfoFragment();
        infoFragment.setArguments(args);
        tx.replace(R.id.topLayout, headerFragment);
        tx.replace(R.id.headerLayout, infoFragment);
        tx.commit();
        dataLoaded = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the gesture here, before any child sees it, and always passes the event on to
        // super, so normal touch handling is unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getRawY is relative to the screen, so the ScrollView's own scrolling does not
                // shift it.
                downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                upY = (int) event.getRawY();
                if (isSwipeUp()) {
                    //通过ScrollView的getScrollY()和getHeight()之和是否等于ScrollView中子布局的getMeasuredHeight()
                    //判断是否滚动到底部
                    int height = scrollView.getScrollY() + scrollView.getHeight();
                    // The >= test treats any position at or past the child's measured height as
                    // the bottom.
                    if (height >= scrollView.getChildAt(0).getMeasuredHeight()) {
                        //切换header
                        toggleInfoFragment();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 布局中存在onclick的时候，我们 必须 动态的实现 onClick(View button) 方法，不能直接 implement OnClickListener
     *
     * @param button 点击的按钮
     */
    public void onClick(View button) {
        // Linked from the layout's onClick attributes; each action requires dataLoaded so that
        // analystInfo is non-null when its userId is read.
        int id = button.getId();
        switch (id) {
            case R.id.commentButton:
                // Needs a logged-in user per UserStateConfig.getUserState; the comment screen
                // reads the analyst id under ANALYST_ID.
                if (UserStateConfig.getUserState(getContext()) && dataLoaded) {
                    Intent intent = new Intent(getContext(), B1009CommentA.class);
                    intent.putExtra(B1009Const.ANALYST_ID, analystInfo.userId);
                    startActivity(intent);
                }

                break;
            case R.id.followButton:
                if (UserStateConfig.getUserState4Ana(getContext()) && dataLoaded) {
                    // Disabled first so repeated taps cannot send duplicate requests while this
                    // one is pending; the follow check uses getUserState4Ana, not getUserState.
                    followButton.setClickable(false);
                    followAnalyst(getContext(), UserStateConfig.getUserId(getContext()),
                            analystInfo.userId, UserStateConfig.getUserMobile(getContext()));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1009analystperson);
        setNotifyWindowDrawable(getResources().getDrawable(R.drawable.img_shape_title_bg_34a));
        Intent intent = getIntent();
        analystId = intent.getStringExtra("user_id");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        // Only the trade list is added here; the header and info fragments wait for onInfoLoaded.
        tradeFragment = new AnalystListFragment();
        tx.replace(R.id.tradeLayout, tradeFragment);
        tx.commit();

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        headerFrame = (FrameLayout) findViewById(R.id.headerLayout);
        // 240dp and 96dp converted to pixels for this screen's density.
        expandedHeight = DensityUtil.dip2px(getContext(), 240);
        collapsedHeight = DensityUtil.dip2px(getContext(), 96);
        headerLayoutParams = (LinearLayout.LayoutParams) headerFrame.getLayoutParams();
        // The frame starts at the expanded height; updateHeaderHeight later sets it to
        // collapsedHeight plus the clamped request.
        headerLayoutParams.height = expandedHeight;
        headerFrame.setLayoutParams(headerLayoutParams);
        followButton = (TextView) findViewById(R.id.followButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity; any other item goes to the superclass, whose
        // result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause call, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Read on each resume, before any touch can reach dispatchTouchEvent.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Refreshes the label on return to this screen only when logged in, the analyst id is
        // non-empty and a followed id is stored; otherwise the label keeps its current text.
        if (UserStateConfig.islogin(getContext())) {
            if (!"".equals(analystId) && analystId != null) {
                String followAnaUserId = UserStateConfig.getFollowAnaUserId(getContext());
                if (!"".equals(followAnaUserId) && followAnaUserId != null) {
                    if (UserStateConfig.isFollowAnaUserId(getContext(),analystId)) {
                        followButton.setText("已跟单");
                    }else{
                        followButton.setText("免费跟Ta交易");
                    }
                }
            }
        }
    }
}
