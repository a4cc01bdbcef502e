// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): the row wrapper: [left menu][content][right menu], menus hidden until opened.
package com.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a row as left menu, content and right menu in a horizontal LinearLayout, with the menus
 * GONE until openMenu shows one; the library's layout slides a menu in with the finger, whereas
 * this stub only switches visibility.
 */
class SwipeMenuLayout extends LinearLayout implements Closeable {
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right,
                    OnSwipeMenuItemClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        setLayoutParams(new RecyclerView.LayoutParams(
                contentParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : contentParams.width,
                contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height));
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        leftMenu = buildMenu(context, left, 1, listener);
        rightMenu = buildMenu(context, right, -1, listener);
        addView(leftMenu);
        addView(content, new LayoutParams(0, contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height, 1f));
        addView(rightMenu);
    }

    private LinearLayout buildMenu(Context context, SwipeMenu menu, final int direction,
                                   final OnSwipeMenuItemClickListener listener) {
        LinearLayout box = new LinearLayout(context);
        box.setVisibility(GONE);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int menuPosition = i;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    RecyclerView parent = getParent() instanceof RecyclerView ? (RecyclerView) getParent() : null;
                    int position = parent == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(SwipeMenuLayout.this);
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(SwipeMenuLayout.this, position, menuPosition, direction);
                    }
                }
            });
            box.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return box;
    }

    /** Opens the right menu (direction -1) or the left menu (1); false if that side has no buttons. */
    boolean openMenu(int direction) {
        LinearLayout menu = direction < 0 ? rightMenu : leftMenu;
        if (menu.getChildCount() == 0) {
            return false;
        }
        smoothCloseMenu();
        menu.setVisibility(VISIBLE);
        return true;
    }

    boolean isMenuOpen() {
        return leftMenu.getVisibility() == VISIBLE || rightMenu.getVisibility() == VISIBLE;
    }

    @Override
    public void smoothCloseMenu() {
        // Closing happens at once here, despite the name; the library scrolls the menu shut with
        // an animation.
        leftMenu.setVisibility(GONE);
        rightMenu.setVisibility(GONE);
    }
}
