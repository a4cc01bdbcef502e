/*
 * Lets a view be dragged with a finger inside its parent. onTouch passes each event to a
 * GestureDetector and records the view and the parent size, with the status bar height taken off
 * the height. The inner listener's onScroll moves the view by the finger offset and clamps it to
 * that area. On ACTION_UP the layout params are rewritten from the current position so a later
 * layout pass keeps it there. The static isMove flag is cleared on down and set while dragging, so
 * other code can tell a drag from a tap.
 */
package com.zennoza.gold.b1001scroll.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MoveViewWithFinger  implements View.OnTouchListener {

    /**
     * Static, so it is shared by every instance and reflects the last touch on any of them.
     */
    public static boolean isMove = false;

    View myview;
    int screenWidth, screenHeight,statusBarHeight;
    String phone_model="";
    GestureDetector gestureDetector;
    Context context;

    public MoveViewWithFinger(int statusBarHeight, Context context) {

        this.gestureDetector = new GestureDetector(context, new mySimpleOnGestureListener(this));

        this.context = context;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs before myview and the sizes are refreshed, so onScroll uses values
        // from the previous event; ACTION_DOWN always sets them before any scroll can fire.
        gestureDetector.onTouchEvent(event);
        myview = v;
        ViewGroup hostview = (ViewGroup) myview.getParent();
        screenWidth = hostview.getWidth();
        screenHeight = hostview.getHeight() - statusBarHeight;

        // Masking with 0xff removes the pointer-index bits, so second-finger actions such as
        // ACTION_POINTER_DOWN match neither case.
        switch (event.getAction()&0xff) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                break;
            case MotionEvent.ACTION_UP:
                // Keep the dragged position once the finger is lifted
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                linearParams.width = v.getWidth();
                linearParams.height = v.getHeight();
                linearParams.leftMargin = v.getLeft();
                linearParams.rightMargin = screenWidth - v.getRight();
                // Margins are measured from below the status bar; with a bar of 50, a parent
                // height of 1000 (screenHeight 950) and a view at top 300 with height 100,
                // topMargin is 250 and bottomMargin is 950-300+50-100 = 600, and 250+100+600 fills
                // the 950.
                linearParams.topMargin = v.getTop() - statusBarHeight;
                linearParams.bottomMargin = screenHeight - v.getTop() + statusBarHeight - linearParams.height;
                v.setLayoutParams(linearParams);
                break;
        }
        v.invalidate();
        // Returning false lets the view's own onTouchEvent handle each event as well.
        return false;
    }

    class mySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final MoveViewWithFinger finger;

        mySimpleOnGestureListener(MoveViewWithFinger finger) {
            this.finger = finger;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // e1 is the down event and both coordinates are local to the view, which moves with
            // the finger, so e2-e1 is the step since the last layout: grabbed at x 40, a finger
            // now at 50 gives Dx 10, and after the move the finger sits at 40 again.
            int Dx = (int) (e2.getX() - e1.getX());
            int Dy = (int) (e2.getY() - e1.getY());
            int l = finger.myview.getLeft() + Dx;
            int b = finger.myview.getBottom() + Dy;
            int r = finger.myview.getRight() + Dx;
            int t = finger.myview.getTop() + Dy;
            // 下面判断移动是否超出屏幕
            if (l < 0) {
                l = 0;
                r = l + finger.myview.getWidth();
            }
            if (r > screenWidth) {
                r = screenWidth;
                l = r - finger.myview.getWidth();
            }
            // The vertical range runs from statusBarHeight to the full parent height; with a
            // parent of 1000, a bar of 50 and a view 100 high, a bottom of 1030 becomes 1000 and
            // the top 900.
            if (t < statusBarHeight) {
                t = statusBarHeight;
                b = t + finger.myview.getHeight();
            }
            if (b > (screenHeight + statusBarHeight)) {
                b = screenHeight + statusBarHeight;
                t = b - finger.myview.getHeight();
            }
            // layout() places the view directly without touching its layout params, so until
            // ACTION_UP stores the position a layout pass could put it back.
            finger.myview.layout(l, t, r, b);
            isMove = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
