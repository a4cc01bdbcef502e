/*
 * Short-lived screen that turns a push notification into a news detail view. onStart reads the
 * launch extras. For Type "1" it loads the stored notification title and posts the news id to the
 * handler, which opens the detail screen through Navigator and finishes. For any other Type it
 * posts a message that only finishes. Because the work goes through the handler, it runs after
 * onStart has returned.
 */
package com.zennoza.gold.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.umeng.analytics.MobclickAgent;

public class PushNewsFA2 extends BaseACA {

    private RelativeLayout adLayout;
    private String type, oid, newsTitle, publish;
    private SharedPreferences preferences;

    /**
     * Runs on the thread that created the activity. Code 837 carries the news id in obj, and code
     * 273 only closes the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 837:
                    String newsid = (String) msg.obj;
                    // An absent or empty publish value is replaced by the channel id from SignUtil
                    // before navigating.
                    if (publish == null || publish.equals("")) {
                        publish = SignUtil.getChannelId(getContext());
                    }
                    toNewsDetail(newsid, newsTitle, publish, "");
                    break;
                case 273:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Bundle bundle = getIntent().getExtras();
        // Without extras no message is posted, so the activity stays open.
        if (bundle != null) {
            type = bundle.getString("Type");
            if (type.equals("1")) {//新闻推送
                oid = bundle.getString("Oid");
                publish = bundle.getString("publish");
                preferences = getSharedPreferences("notification", Context.MODE_PRIVATE);
                // The title comes from the notification preferences and defaults to an empty
                // string when none is stored.
                newsTitle = preferences.getString("news_title", "");

                Message msg = handler.obtainMessage();
                msg.what = 837;
                msg.obj = oid;
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 273;
                handler.sendMessage(msg);
            }
        }
    }

    public void toNewsDetail(String newsId, String newsTitle,
                             String newsTime, String newsImage) {
        // Passes six values. The detail screen gets news_id and news_title, news_time carrying
        // publish, an empty news_image, and news_column and come4 both set to "FXT2". No pid is
        // set.
        Navigator.openNewsDetail(PushNewsFA2.this, newsId, newsTitle, newsTime, newsImage, "FXT2", "FXT2");
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys_push_news_fa);

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);

    }


}
