/*
 * Runs the subscription screen: two fragment containers, a scroll view around them, and a
 * follow/cancel button pair that toggles an editing panel. onCreate commits only one of two
 * prepared fragment transactions, chosen from the login state and the stored follow column, and
 * schedules a delayed message on PanelHandler. The fragments call back through the listener
 * interfaces to add or remove columns, resize the column container and scroll the page. Upward
 * swipes that end at the bottom of the scroll view make the column list load more on every second
 * such swipe. isExpanded tracks the panel so that back, home and pause collapse it first.
 */
package com.zennoza.gold.b1000tab.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1003subscribe.fragment.ColumnListFragment;
import com.zennoza.gold.b1003subscribe.fragment.ColumnManageFragment;
import com.zennoza.gold.b1003subscribe.listener.SubscribeEditListener;
import com.zennoza.gold.b1003subscribe.listener.SubscribeListener;
import com.zennoza.gold.b1003subscribe.listener.SubscribePanelListener;
import com.zennoza.gold.b1003subscribe.data.ColumnItemData;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

public class Tab03SubscribeA extends BaseActivity implements SubscribeEditListener, SubscribeListener, SubscribePanelListener {
    private static final Runnable placeholderTask = new PlaceholderTask();
    /**
     * Constructed with this activity in both arguments; it receives the delayed message that
     * onCreate sends.
     */
    private final PanelHandler touchHandler
            = new PanelHandler(this, this);
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * 240 dp in pixels; it is both the starting container height and the minimum that
     * setFollowHeight adds.
     */
    private int collapsedHeight;
    /**
     * 108 dp in pixels, added on top of the clamped height in setFollowHeight.
     */
    private int expandedHeight;
    private LinearLayout.LayoutParams contentParams;
    private ColumnListFragment columnFragment;
    private ColumnManageFragment followFragment;
    private Button followButton;
    private Button cancelButton;
    /**
     * When set, onResume refreshes the column list.
     */
    boolean pendingRefresh;
    FragmentTransaction columnTransaction;
    FragmentTransaction followTransaction;
    private FrameLayout followContainer;
    private FrameLayout columnContainer;
    /**
     * True while the cancel button is shown; back, home and pause use it to collapse the panel
     * instead of leaving.
     */
    private boolean isExpanded;
    private boolean isLoggedIn;
    /**
     * Read in onResume, so it is 0 until the first resume.
     */
    private int touchSlop;
    private int downY;
    private int upY;
    /**
     * Flipped by toggleColumn; true means one bottom swipe has been counted and no load has
     * happened yet.
     */
    private boolean isDragging;

    private boolean isSwipeGesture() {
        // True when the finger ends higher than it started by at least the slop: down at 1200 and
        // up at 1150 with a slop of 24 gives 50, which is a swipe. An upY of 0 counts as no
        // gesture.
        return upY != 0 && downY - upY >= touchSlop;
    }

    // 每两次上滑到底才加载一次
    private void toggleColumn() {
        // The first call only arms the flag, and the second calls loadMore and disarms it, so
        // loads happen on calls 2, 4, 6 and so on.
        if (isDragging) {
            columnFragment.loadMore();
            isDragging = false;
        } else {
            isDragging = true;
        }
    }

    @Override
    public void showCancelButton() {
        isExpanded = true;
        followButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFollowPanel(final boolean refresh) {
        // Undoes showCancelButton and leaves edit mode; refresh lets the column list reload after
        // edits.
        isExpanded = false;
        followButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        if (refresh) {
            columnFragment.refresh();
        }
        followFragment.setEditMode(false);
    }

    @Override
    public void setFollowHeight(final int height) {
        // Clamps from below: with collapsedHeight 720 and expandedHeight 324, a height of 500
        // gives 1044 and a height of 900 gives 1224.
        int resizeHeight = height > collapsedHeight ? height : collapsedHeight;
        contentParams.height = expandedHeight + resizeHeight;
        columnContainer.setLayoutParams(contentParams);
    }

    @Override
    public void onColumnSelected(ColumnItemData column) {
        followFragment.addColumn(column);
    }

    @Override
    public void onColumnRemoved(ColumnItemData column) {
        followFragment.removeColumn(column);
    }

    public void refreshFollowList() {
        // Puts the follow fragment into edit mode and then swaps the buttons, the state that
        // hideFollowPanel reverses.
        followFragment.setEditMode(true);
        showCancelButton();
    }

    @Override
    public void scrollBy(final int y) {
        scrollView.smoothScrollBy(0, y);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        // Records the raw screen Y on down and evaluates the gesture on up; other actions pass
        // straight through.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                upY = (int) e.getRawY();
                // Only an upward swipe is checked further; the bottom test compares the scroll
                // offset plus the viewport height with the child's measured height.
                if (isSwipeGesture()) {
                    // 已到达最底端
                    if (scrollView.getScrollY() + scrollView.getHeight() >=
                            scrollView.getChildAt(0).getMeasuredHeight()) {
                        toggleColumn();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downY = (int) e.getRawY();
                break;
        }
        // The event is always passed on, so the child views still handle every touch.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onBackPressed() {
        // An open panel is collapsed with a refresh first; only a collapsed screen hands back to
        // the parent activity.
        if(isExpanded){
            hideFollowPanel(true);
        }else{
            getParent().onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab03_subscribe);
        isLoggedIn = UserStateConfig.islogin(getContext());
        followContainer = (FrameLayout) findViewById(R.id.b1003_container_b);
        columnContainer = (FrameLayout) findViewById(R.id.b1003_container_a);
        // Both transactions are prepared, but only one is committed below; the other fragment is
        // created without being attached.
        columnTransaction = getSupportFragmentManager().beginTransaction();
        followFragment = new ColumnManageFragment();
        columnTransaction.replace(
                R.id.b1003_container_b, followFragment);

        followTransaction = getSupportFragmentManager().beginTransaction();
        columnFragment = new ColumnListFragment();
        followTransaction.replace(
                R.id.b1003_container_a, columnFragment);
        // 订阅按钮
        followButton = (Button) findViewById(R.id.b1003_header_follow);

        String followColumn = UserStateConfig.getUserFollowColumn(getContext());
        // A null stored column takes this branch, and so does a logged-in user with a non-empty
        // column. A user with an empty string, logged in or not, goes to the else branch, which
        // hides the follow button. Each branch sends a different message code after a different
        // delay.
        if ((isLoggedIn && !"".equals(followColumn)) || followColumn == null) {
            columnTransaction.commit();
            touchHandler.sendEmptyMessageDelayed(546, 600L);
        } else {
            followButton.setVisibility(View.GONE);
            followTransaction.commit();
            touchHandler.sendEmptyMessageDelayed(273, 800L);
        }
        scrollView = (ScrollView) findViewById(R.id.b1003_scrollview);
        contentLayout = (LinearLayout) findViewById(R.id.b1003_container);
        // The container starts at the collapsed height before any callback resizes it.
        collapsedHeight = DensityUtil.dip2px(getContext(), 240);
        contentParams = (LinearLayout.LayoutParams) columnContainer.getLayoutParams();
        contentParams.height = collapsedHeight;
        columnContainer.setLayoutParams(contentParams);
        expandedHeight = DensityUtil.dip2px(getContext(), 108);
        followButton.setOnClickListener(new EditClickListener(this));
        cancelButton = (Button) findViewById(R.id.b1003_cancel);
        cancelButton.setOnClickListener(new DoneClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back: an open panel is collapsed, otherwise the screen
                // finishes.
                if (isExpanded) {
                    hideFollowPanel(true);
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaving the screen collapses an open panel and refreshes the list.
        if (isExpanded) {
            hideFollowPanel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (pendingRefresh) {
            columnFragment.refresh();
        }
        // Each time the screen returns, the follow button's visibility is set from the current
        // login state.
        if (UserStateConfig.islogin(getContext())) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
