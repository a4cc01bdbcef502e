/*
 * Routes a tap in the avatar sheet to MXXXXUserA. The popup is dismissed first, then the tapped
 * view's id picks takePhoto or pickImage.
 */
package com.zennoza.gold.mxxxx.ui;

import android.view.View;

import com.zennoza.gold.R;

/**
 * The avatar sheet's choices: camera or gallery; the sheet closes either way.
 */
class AvatarClickListener implements View.OnClickListener {
    private final MXXXXUserA activity;

    AvatarClickListener(MXXXXUserA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarPopup.dismiss();
        switch (v.getId()) {
            case R.id.btn_take_photo:
                activity.takePhoto();
                break;
            case R.id.btn_pick_photo:
                activity.pickImage();
                break;
            // Any other id only closes the sheet.
            default:
                break;
        }
    }
}
