package com.zennoza.gold.m2002.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zennoza.gold.R;

/**
 * The comment box of a vote or a comment (input_value, post and cancel buttons); the screens
 * wire the buttons after show().
 */
class VoteInputDialog extends Dialog {

    VoteInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2002_input_dialog);
    }
}
