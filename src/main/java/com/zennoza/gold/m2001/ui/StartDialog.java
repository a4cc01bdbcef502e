package com.zennoza.gold.m2001.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.zennoza.gold.R;

/**
 * The rules of the K-line game, shown before the first game, with cancel and start buttons.
 */
class StartDialog extends Dialog {

    StartDialog(M2001KGameA activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_startdialog);
    }
}
