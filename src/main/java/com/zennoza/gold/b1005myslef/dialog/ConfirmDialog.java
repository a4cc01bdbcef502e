/*
 * Builds the confirmation as an AlertDialog from the "message" argument. The positive button logs
 * out through UserStateConfig and, when the host activity implements UserStateListener, asks it to
 * refresh. Cancel only closes the dialog.
 */
package com.zennoza.gold.b1005myslef.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1005myslef.listener.UserStateListener;

/**
 * Asks to log out of the third-party (WeChat / Weibo) account; "确定" logs out and the host
 * (a UserStateListener) shows the logged-out state.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * The empty constructor lets the system recreate the fragment; the message then comes back
     * from the saved arguments.
     */
    public ConfirmDialog() {
    }

    public ConfirmDialog(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, as after the no-argument constructor, the message is empty.
        String message = getArguments() == null ? "" : getArguments().getString("message", "");
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserStateConfig.loginOut(getActivity());
                        // The instanceof check lets the dialog be shown from hosts that do not
                        // implement the listener; those are logged out without a refresh.
                        if (getActivity() instanceof UserStateListener) {
                            ((UserStateListener) getActivity()).updateUserInfo();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
