/*
 * Builds a popup from the alertdialog layout with take-photo, pick-photo and cancel buttons. The
 * caller's click listener handles both photo buttons. The cancel button, or any touch released
 * above the ll_popup panel, dismisses the window. Button text and background colors depend on the
 * theme switch read through B1005OurSettingA.
 */
package com.zennoza.gold.b1005myslef.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zennoza.gold.R;
import com.zennoza.gold.b1005myslef.ui.B1005OurSettingA;

public class SelectPicPopupWindow extends PopupWindow {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    View mMenuView;

    public SelectPicPopupWindow(final AppCompatActivity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes only from the setWidth and
        // setHeight calls below.
        mMenuView = inflater.inflate(R.layout.alertdialog, null);
        btn_take_photo = (Button) mMenuView
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        //取消按钮
        btn_cancel.setTextColor(context.getResources().getColor(R.color.font_gray_color));
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setTextColor(context.getResources().getColor(R.color.font_gray_color));
        // Both photo buttons share one listener, so the caller must tell them apart by view id.
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setTextColor(context.getResources().getColor(R.color.font_gray_color));
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.menu_anim_style);
        // The background defaults to a translucent white. When the theme switch is on, it becomes
        // a translucent black and all three button texts turn white, replacing the gray set above.
        ColorDrawable dw = new ColorDrawable(0x36ffffff);
        if (B1005OurSettingA.isThemeSwitchOn(context)) {
            dw = new ColorDrawable(0x36000000);
            btn_cancel.setTextColor(context.getResources().getColor(R.color.white));
            btn_pick_photo.setTextColor(context.getResources().getColor(R.color.white));
            btn_take_photo.setTextColor(context.getResources().getColor(R.color.white));
        }
        //实例化一个ColorDrawable颜色为半透明
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top within the popup view marks the boundary. For example, a release
                // at y=40 with the top at 120 lies above the panel and dismisses the window.
                int height = mMenuView.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the touch is consumed whether or not the window
                // closes.
                return true;
            }
        });

    }

}
