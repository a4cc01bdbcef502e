package com.zennoza.gold.b1000tab.ui;

import android.content.Intent;
import android.view.View;

import com.zennoza.gold.b1004topic.ui.B1004TopicListA;

/**
 * The hot header of the topic tab opens the list of today's hot topics (type "0").
 */
class HeaderClickListener implements View.OnClickListener {
    private final Tab04TopicA activity;

    HeaderClickListener(Tab04TopicA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, B1004TopicListA.class);
        intent.putExtra("topic_type", "0");
        intent.putExtra("type_name", "今日热门");
        activity.startActivity(intent);
    }
}
