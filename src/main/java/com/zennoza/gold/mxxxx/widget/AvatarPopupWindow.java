package com.zennoza.gold.mxxxx.widget;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennoza.gold.R;

/**
 * Bottom sheet of the avatar: take a photo, pick an image, or cancel. The two choices go to the
 * given listener; cancel and a tap outside close the sheet.
 */
public class AvatarPopupWindow extends PopupWindow {

    public AvatarPopupWindow(AppCompatActivity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.mxxxx_avatar_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
