/*
 * Runs on the looper of the thread that creates it. ScrollListener sends message 1 after setting
 * loadingMore, and handling it asks the activity to load the next topic page.
 */
package com.zennoza.gold.b1007author.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 loads the author's next page of topics.
 */
class UpdateHandler extends Handler {
    private final B1007AuthorInfoA activity;

    UpdateHandler(B1007AuthorInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message, or a message that arrives once the activity is finishing, is ignored.
        if (msg.what == 1 && !activity.isFinishing()) {
            activity.loadTopics("0");
        }
    }
}
