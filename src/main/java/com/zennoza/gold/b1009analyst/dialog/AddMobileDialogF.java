/*
 * Builds an AlertDialog around a phone-type EditText. On confirm the trimmed input is checked with
 * PhoneValidator and, if valid, written to the "user_config_sp_flag" preferences under
 * "user_mobile". Cancel closes the dialog without saving.
 */
package com.zennoza.gold.b1009analyst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoza.gold.mxxxx.util.PhoneValidator;

/**
 * Asks a user without a mobile number (needed to follow an analyst's trades) for one and keeps it
 * as the account's "user_mobile".
 */
public class AddMobileDialogF extends DialogFragment {

    /**
     * A public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public AddMobileDialogF() {
    }

    public AddMobileDialogF(Context context) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        // The phone input type brings up the phone keypad for entry.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint("请输入11位手机号");
        return new AlertDialog.Builder(getActivity())
                .setTitle("跟单需要绑定手机号")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so that surrounding spaces do not fail validation.
                        String mobile = input.getText().toString().trim();
                        // An invalid number only shows a toast. Nothing is stored.
                        if (!PhoneValidator.isMobileNumber(mobile)) {
                            Toast.makeText(getActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // commit() writes synchronously, so the number is stored before the
                        // confirmation toast appears. The same preference file name must be used
                        // by anything that reads "user_mobile".
                        getActivity().getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS)
                                .edit().putString("user_mobile", mobile).commit();
                        Toast.makeText(getActivity(), "手机号已保存", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
