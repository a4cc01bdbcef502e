/*
 * Builds an alert dialog from the nickname and account that UserStateConfig holds, with three
 * buttons. The positive button starts the avatar screen. The neutral button logs out through
 * UserStateConfig, then asks the hosting activity to refresh, but only when it implements
 * UserStateListener. The negative button has no listener, so it only closes the dialog.
 */
package com.zennoza.gold.b1005myslef.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1005myslef.listener.UserStateListener;
import com.zennoza.gold.b1005myslef.ui.B1005UserUpdateHeadA;

/**
 * The logged-in user's nickname and account, with changing the avatar and logging out; after
 * logging out the host (a UserStateListener) shows the logged-out state.
 */
public class UserInfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are read once, when the dialog is created, so a dialog already on screen
        // does not follow later changes.
        String nickName = UserStateConfig.getUserName(getActivity());
        String account = UserStateConfig.getUserAccount(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(nickName)
                .setMessage("账号：" + account)
                .setPositiveButton("修改头像", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), B1005UserUpdateHeadA.class));
                    }
                })
                .setNeutralButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserStateConfig.loginOut(getActivity());
                        // A host that does not implement the listener is still logged out; it is
                        // just not told to redraw.
                        if (getActivity() instanceof UserStateListener) {
                            ((UserStateListener) getActivity()).updateUserInfo();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
