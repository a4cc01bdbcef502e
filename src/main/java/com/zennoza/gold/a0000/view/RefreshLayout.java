/*
 * Adds load-more to a ListView inside a SwipeRefreshLayout. dispatchTouchEvent records the raw Y
 * of the finger's down and its latest move. Both the finger lift and each scroll callback ask
 * canLoad whether the drag went up by at least the touch slop, the last row is showing, and no
 * load or refresh is running. If so, loadData sets the loading flag, adds the footer and calls the
 * listener. The host must call setLoading(false) before the next load can start, and setViewFooter
 * must run first or no footer is shown.
 */
package com.zennoza.gold.a0000.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down refresh (SwipeRefreshLayout) plus load-more: pulling the list up at its last row
 * calls OnLoadListener.onLoad and shows a "loading" footer until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private ListView listView;
    private LinearLayout footerView;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The list whose end loads more, and its footer: style 1 is the grey footer of the price
     * pages, 2 the dark one of the other lists.
     */
    public void setViewFooter(Context context, ListView list, int style) {
        listView = list;
        // The layout takes over the list's scroll listener, which replaces any listener set on the
        // list earlier.
        listView.setOnScrollListener(this);
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(padding, 0, 0, 0);
        text.setTextColor(style == 1 ? Color.GRAY : Color.DKGRAY);
        footerView.addView(text);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * Shows (true) or removes the footer; the list can load more again after false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null || footerView == null) {
            return;
        }
        if (loading) {
            // The footer is added only when the list has no footer, so repeated setLoading(true)
            // calls do not stack footers.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
            // Clearing the recorded drag keeps an old upward drag from starting another load as
            // soon as this one ends.
            downY = 0;
            lastY = 0;
        }
    }

    /**
     * Starts loading more now, unless a load is running.
     */
    public void loadData() {
        // The flag is set before onLoad runs, so a scroll callback during the load cannot start a
        // second one.
        if (onLoadListener != null && !loading) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    /**
     * Drops the list, footer and listener (when the screen is destroyed).
     */
    public void removeSource() {
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
        listView = null;
        footerView = null;
        onLoadListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Touches are only observed here; the refresh gesture and the list still get every event.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (canLoad()) {
            loadData();
        }
    }

    private boolean canLoad() {
        return !loading && !isRefreshing() && isPullUp() && isAtBottom();
    }

    private boolean isPullUp() {
        // This checks that the finger moved up. For example, a down at Y 800 and a last move at
        // 760 give 40, which is enough when the slop is 24.
        return downY - lastY >= touchSlop;
    }

    private boolean isAtBottom() {
        // The last visible position must be the adapter's last row, e.g. 19 when there are 20
        // rows; an empty list or one without an adapter never loads.
        return listView != null && listView.getAdapter() != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }
}
