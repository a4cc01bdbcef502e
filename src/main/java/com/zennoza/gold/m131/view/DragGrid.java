/*
 * A GridView whose items can be reordered or removed by dragging, except the item at position 0. A
 * long press captures the item as a bitmap and shows it 1.3 times larger in a separate translucent
 * window that follows the finger, while the original cell is hidden. When the finger passes over
 * another cell, the items in between slide one slot each with translate animations. When the
 * target item's animation ends, the ItemOperateListener is asked to exchange the two positions.
 * Releasing below gridBottom, with no cell under the finger, asks the listener to remove the item.
 * The adapter must be an EditableChannelAdapter, whose highlight is off during a drag and on again
 * at release.
 */
package com.zennoza.gold.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.m131.adapter.EditableChannelAdapter;

public class DragGrid extends GridView {

    private View dragView = null; // 被拖拽的视图
    private ViewGroup dragItemView = null; // 被拖拽的ITEM
    private ItemOperateListener operateListener; // 监听ITEM执行动画后对数据项的操作
    private WindowManager windowManager = null; // 窗口管理类
    private WindowManager.LayoutParams dragParams = null; // 被拖拽的视图的参数
    public int downX; // 点击时的X坐标
    public int downY; // 点击时的Y坐标
    /**
     * The finger's position inside the dragged item. It is subtracted from raw screen coordinates
     * so the floating copy keeps the same grip point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    int dragOffsetX; // 缓存当前视图与DragView偏移的X距离
    int dragOffsetY; // 缓存当前视图与DragView偏移的Y距离
    /**
     * The row math in computeLayout and animateReorder assumes the grid shows this many columns.
     */
    private int columnCount = 4;
    private int dragItemHeight;// 被拖动的item的高度
    private int dragItemWidth;
    private int rowHeight;
    private int rowCount;
    private Vibrator vibrator;
    /**
     * True from the start of a reorder animation until the animation tagged by lastAnimationTag
     * ends. While it is set, moves only reposition the floating copy.
     */
    private boolean animating = false;
    private int itemCount;

    /**
     * Scale of the floating copy: a 100x50 px bitmap is shown at 130x65 px.
     */
    private double scaleSize = 1.3;

    /**
     * init converts horizontalOffset from dp to px, but verticalOffset stays at 15 px. Both are
     * added to the item size when one slot is expressed as a fraction of that size.
     */
    private int horizontalOffset = 15;
    private int verticalOffset = 15;

    public int dragPosition; // 拖拽视图当前所处的位置
    /**
     * Position of the item being animated in the current pass of the animateReorder loop.
     */
    private int animPosition;
    private int targetPosition;// 目标位置，也是当前移动到的位置
    private int startPosition;// 拖动视图的起始的位置
    /**
     * Y threshold in this view's coordinates for removing the dragged item; computeLayout sets it
     * after the 90 dp default from init.
     */
    private int gridBottom;
    /**
     * Set by a move that ends below gridBottom with no cell under it, and cleared by the next
     * move; ACTION_UP removes the item only while it is set.
     */
    private boolean scrollPending;
    private boolean itemLongClickEnabled = false;
    /**
     * Last position reported through clickItem; a second tap on the same position is not reported.
     * It starts at -1, so the first tap always is.
     */
    private int clickedPosition = -1;
    private int lastRowItems;
    /**
     * String form of the animation started on the item at targetPosition; only the end of that
     * animation completes a reorder.
     */
    private String lastAnimationTag;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setItemLongClick(boolean enabled){
        this.itemLongClickEnabled = enabled;
    }

    public ItemOperateListener getItemOperateListener() {
        return operateListener;
    }

    public void setItemOperateListener(ItemOperateListener operatelistener) {
        this.operateListener = operatelistener;
    }

    /**
     * Stores the count and recomputes rowCount and gridBottom from it.
     */
    public void setItemCount(int count) {
        this.itemCount = count;
        computeLayout();
    }

    /**
     * Uses the adapter's count when it has items and keeps the stored count when the adapter is
     * empty.
     */
    public void updateItemCount() {
        this.itemCount = (getCount() > 0 ? getCount() : itemCount);
        computeLayout();
    }

    /**
     * Rows are found by ceiling division. With 4 columns, 10 items give 2 full rows plus 2 items,
     * so rowCount is 3 and lastRowItems is 2; 8 items give rowCount 2 and lastRowItems 0. Up to 4
     * items, including none, count as one row.
     */
    public void computeLayout() {
        if (itemCount > columnCount) {
            rowCount = (itemCount / columnCount);
            lastRowItems = (itemCount % columnCount);
            if (lastRowItems == 0) {
                rowCount = rowCount;
            } else {
                rowCount = rowCount + 1;
            }
        } else {
            rowCount = 1;
            lastRowItems = itemCount;
        }

        // 计算网格底部位置，拖动到其下方时将移除该项
        if (this.getHeight() == 0) {
            // Before layout the height is still 0, so the bottom is estimated as two rows
            // beyond the content. For example, 3 rows give 5 * rowHeight.
            gridBottom = (rowCount + 2) * rowHeight;
        } else {
            // Once the view has been laid out, its real height replaces the estimate.
            gridBottom = this.getHeight();
        }
    }

    /**
     * Presets clickedPosition, so a later tap on that same position does not call clickItem.
     */
    public void setOnItemClick(int position) {
        this.clickedPosition = position;
    }

    /**
     * Runs from every constructor. It converts the default offsets and sizes from dp to pixels and
     * installs the click listener that forwards taps to the ItemOperateListener.
     */
    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.horizontalOffset = DensityUtils.dip2px(context, horizontalOffset);
        this.gridBottom = DensityUtils.dip2px(context, 90);
        this.rowHeight = DensityUtils.dip2px(context, 42);

        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores repeated taps on the position already reported.
                if (operateListener != null && position != clickedPosition) {
                    clickedPosition = position;
                    operateListener.clickItem(position);
                }

            }
        });
    }

    /**
     * Records the press point, which startDragItem needs for the grip offset, then leaves
     * interception to GridView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // The long-click listener is rebuilt on each press so it holds this press's
                // MotionEvent when a long press fires.
                setOnItemClickListener(ev);
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Drag handling runs only while a floating copy exists; the event is always passed on to
     * GridView afterwards.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int action = ev.getAction();
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cleared on each move so only the latest finger position decides whether
                    // release removes the item.
                    scrollPending = false;
                    moveDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    // Reordering waits while animations run, so a second set never starts over the
                    // first.
                    if (!animating) {
                        if (pointToPosition(x, y) != AdapterView.INVALID_POSITION) {
                            animateReorder(x, y);
                        } else if (y > gridBottom) {
                            scrollPending = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel ends the drag like a release, but never removes the item.
                    removeDragView();
                    beginDrag(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    scrollPending = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // Removes the floating window, records the drop cell, restores the adapter
                    // highlight and lets parents intercept touches again.
                    removeDragView();
                    beginDrag(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    if (scrollPending && operateListener != null) { // 拖到网格下方时移除该项
                        scrollPending = false;
                        // By now dragPosition holds the position reached after any completed
                        // exchanges.
                        operateListener.removeItem(DragGrid.this, dragPosition);
                        updateItemCount();
                    }
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 拖拽时的移动方法
     *
     * @param x      相对于DragGridView的X坐标，即event.getX()
     * @param y      相对于DragGridView的Y坐标，即event.getY()
     * @param rawX   相对于屏幕的X坐标，即event.getRawX()
     * @param rawY   相对于屏幕的Y坐标，即event.getRawY()
     */
    private void moveDragView(int x, int y, int rawX, int rawY) {
        // Only the raw screen coordinates are used, because the floating window is placed in
        // screen space with top-left gravity.
        if (dragView != null) {
            dragParams.alpha = 0.6f; // 透明度设置
            dragParams.x = rawX - touchOffsetX;
            dragParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    // 拖动结束，记录落点并刷新适配器
    private void beginDrag(int x, int y) {
        // The drop cell becomes targetPosition, or INVALID_POSITION when the finger is over no
        // cell.
        targetPosition = pointToPosition(x, y);
        EditableChannelAdapter adapter = ((EditableChannelAdapter) getAdapter());
        adapter.setHighlightEnabled(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final MotionEvent ev) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                return startDragItem(ev, position);
            }
        });
    }

    /**
     * Refuses position 0 and negative positions. It always returns false, so the long click is not
     * consumed.
     */
    private boolean startDragItem(MotionEvent ev, int position) {
        if (position < 0 || position == 0) return false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        startPosition = position;
        dragPosition = position;
        if (startPosition > 0) {
            // getChildAt takes an index among the visible children, hence the subtraction of the
            // first visible position.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            // Each item layout must contain a TextView with id text_item.
            TextView textView = (TextView) item.findViewById(R.id.text_item);
            textView.setSelected(true);
            textView.setEnabled(false);
            dragItemHeight = item.getHeight();
            dragItemWidth = item.getWidth();
            if (dragPosition != AdapterView.INVALID_POSITION) {
                // 计算手在被拖动View内部的的坐标
                touchOffsetX = this.downX - item.getLeft();
                touchOffsetY = this.downY - item.getTop();
                // 注意这里的getRawX()与getX()的关系
                dragOffsetX = (int) (ev.getRawX() - x);
                dragOffsetY = (int) (ev.getRawY() - y);
                // 保存一下被拖动的View的引用
                dragItemView = item;
                // Dropping the old cache makes getDrawingCache render the item's current selected
                // state; createBitmap copies it so the image does not depend on the cache
                // afterwards.
                item.destroyDrawingCache();// 释放掉
                item.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                vibrator.vibrate(50);
                showDragView(bm, (int) ev.getRawX(), (int) ev.getRawY());
                clearAdapterDrag();
                // 设置该view为不可视
                item.setVisibility(View.INVISIBLE);
                animating = false;
                // Keeps parents such as a scroll container from taking over the rest of this
                // gesture.
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * Any earlier floating copy is removed first, so at most one exists.
     */
    public void showDragView(Bitmap bm, int x, int y) {
        removeDragView();
        dragParams = new WindowManager.LayoutParams();
        dragParams.format = PixelFormat.TRANSLUCENT; // 支持透明
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x - touchOffsetX;
        dragParams.y = y - touchOffsetY;
        dragParams.height = (int) (scaleSize * bm.getHeight());
        dragParams.width = (int) (scaleSize * bm.getWidth());
        // Not focusable and not touchable, so the rest of the gesture still reaches the grid
        // beneath it.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);// 窗口管理类
        windowManager.addView(imageView, dragParams);
        dragView = imageView;
    }

    /**
     * 移除拖动项的View
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Measures the height as AT_MOST with a huge bound, so every row is laid out at full height
     * and the grid can sit inside a scrolling parent. The value is shifted right by 2 because the
     * top two bits of a MeasureSpec hold its mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void clearAdapterDrag() {
        ((EditableChannelAdapter) getAdapter()).setHighlightEnabled(false);
    }

    /**
     * 交换动画
     */
    public Animation createTranslateAnimation(float offsetX, float offsetY) {
        // The offsets are fractions of the item's own size, animated from zero. Fill-after keeps
        // the item at its end point until the adapter redraws. The duration is 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, offsetX, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, offsetY);
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    /**
     * 重新排序动画
     *
     * @param x 拖动时的X坐标
     * @param y 拖动时的Y坐标
     */
    public void animateReorder(int x, int y) {
        int itemIndex = pointToPosition(x, y);
        if (itemIndex > 0
                && itemIndex != AdapterView.INVALID_POSITION
                && itemIndex != dragPosition) {
            targetPosition = itemIndex;
            //检查拖拽项一致
            if (dragPosition != startPosition) {
                dragPosition = startPosition;
            }
            // 交换的数量
            int exchangeCount = (dragPosition == startPosition && dragPosition != targetPosition ? targetPosition
                    - dragPosition
                    : 0);
            if (exchangeCount != 0) {
                int moveCount = Math.abs(exchangeCount);
                if (itemIndex != dragPosition) {
                    ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition);
                    dragViewGroup.setVisibility(View.INVISIBLE);

                    // One slot as a fraction of item width: a 100 px wide item with a 15 px gap
                    // gives 1.15.
                    float x_vlaue = (float) horizontalOffset / dragItemWidth + 1;
                    float y_vlaue = (float) verticalOffset / dragItemHeight + 1;
                    Log.d("x_vlaue","x_vlaue = " + x_vlaue);
                    float fromXDelta;
                    float fromYDelta;
                    // With 4 columns, dragging from 2 to 5 moves item 3 left one slot, because it
                    // shares the row. Item 4 starts a row, so it moves up a row and right by 3
                    // slots. Item 5 moves left. Backward moves mirror this: the item in the last
                    // column moves down a row and left by 3 slots.
                    for (int i = 0; i < moveCount; i++) {
                        if (exchangeCount > 0) {
                            animPosition = dragPosition + i + 1;
                            if (dragPosition / columnCount == animPosition / columnCount) {
                                fromYDelta = 0;
                                fromXDelta = -x_vlaue;
                            } else if (animPosition % columnCount == 0) {
                                fromYDelta = -y_vlaue;
                                fromXDelta = x_vlaue * (columnCount - 1);
                            } else {
                                fromYDelta = 0;
                                fromXDelta = -x_vlaue;
                            }
                        } else {
                            animPosition = dragPosition - i - 1;
                            if (dragPosition / columnCount == animPosition / columnCount) {
                                fromYDelta = 0;
                                fromXDelta = x_vlaue;
                            } else if ((animPosition + 1) % columnCount == 0) {
                                fromYDelta = y_vlaue;
                                fromXDelta = -x_vlaue * (columnCount - 1);
                            } else {
                                fromYDelta = 0;
                                fromXDelta = x_vlaue;
                            }
                        }
                        ViewGroup itemGroup = (ViewGroup) getChildAt(animPosition);
                        Animation animation = createTranslateAnimation(fromXDelta, fromYDelta);
                        itemGroup.startAnimation(animation);
                        // All animations last equally long, so the one on the target item marks
                        // the end of the reorder.
                        if (animPosition == targetPosition) {
                            lastAnimationTag = animation.toString();
                        }
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                animating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Animations on the other shifted items end without effect.
                                if (animation.toString().equalsIgnoreCase(lastAnimationTag)) {
                                    // 将ITEM改变操作通知adapter
                                    if (operateListener != null) {
                                        operateListener.exchange(startPosition, targetPosition);
                                    }

                                    // Both positions now point at the target, so the next move
                                    // measures from there.
                                    startPosition = targetPosition;
                                    dragPosition = targetPosition;
                                    animating = false;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Callbacks the grid uses to change its data.
     */
    public interface ItemOperateListener {
        /**
         * Called when the item is released below the grid, with this grid and the item's current
         * position.
         */
        public abstract void removeItem(AdapterView<?> viewGroup, int dragPosition);

        /**
         * Called when a reorder animation finishes, with the item's position before and after the
         * move.
         */
        public abstract void exchange(int startPosition, int endPosition);

        /**
         * Called for a tap on any position other than the last one reported.
         */
        public abstract void clickItem(int position);
    }

}
