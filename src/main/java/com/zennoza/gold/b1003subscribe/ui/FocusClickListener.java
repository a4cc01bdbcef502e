/*
 * Moves input focus into the comment box of B1003NewsCommentA and asks the input method to show
 * the soft keyboard for it when the attached view is clicked.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The title button puts the cursor into the comment box and opens the keyboard.
 */
class FocusClickListener implements View.OnClickListener {
    private final B1003NewsCommentA activity;

    FocusClickListener(B1003NewsCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Focus is cleared and focusability turned on before requesting it, so a box that had been
        // made non-focusable does not refuse the request.
        activity.commentInput.clearFocus();
        activity.commentInput.setFocusable(true);
        activity.commentInput.setFocusableInTouchMode(true);
        activity.commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.commentInput, 0);
    }
}
