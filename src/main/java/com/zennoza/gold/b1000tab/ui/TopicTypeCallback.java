package com.zennoza.gold.b1000tab.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicTypeData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Topic types of the topic tab: the six tiles show the type names and topic counts (with fewer
 * than five types they are aligned to the last tiles, as openTopic reads them), then the topic
 * list is loaded.
 */
class TopicTypeCallback implements Callback<RetrofitService.TopicType> {
    private final Tab04TopicA activity;

    TopicTypeCallback(Tab04TopicA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicType result, Response response) {
        if (activity.isFinishing() || result == null || !"0".equals(result.code) || result.topicTypeData == null) {
            activity.refreshLayout.setRefreshing(false);
            return;
        }
        activity.topicTypes = result.topicTypeData;
        int typeCount = activity.topicTypes.size();
        for (int i = 0; i < activity.tabLabels.length; i++) {
            int index = typeCount < 5 ? Math.max(0, i + typeCount - 5) : i;
            if (index >= typeCount || activity.tabLabels[i] == null) {
                continue;
            }
            TopicTypeData type = activity.topicTypes.get(index);
            activity.tabLabels[i].setText(type.name);
            if (activity.tabSubLabels[i] != null) {
                activity.tabSubLabels[i].setText(type.topicCount + "个话题");
            }
        }
        activity.isRefreshing = true;
        activity.loadTopicItems();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.isRefreshing = false;
        activity.refreshLayout.setRefreshing(false);
        MyToasts.showAfterNetFail(activity, "话题分类加载失败");
    }
}
