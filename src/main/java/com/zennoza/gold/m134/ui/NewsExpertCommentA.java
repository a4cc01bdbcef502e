/*
 * Hosts the expert-comment tabs. onCreate inflates the layout, puts a CommentTabsFragment into the
 * fragment container and calls AdvertDisplay.showRightAd with the key PINGLUN. As the fragment's
 * OnCommentNameListener, it writes each reported category name into the title view, and the home
 * button finishes the activity. The progress callbacks do nothing.
 */
package com.zennoza.gold.m134.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.expert.fragment.CommentTabsFragment;
import com.zennoza.gold.expertcomment.listener.OnCommentNameListener;

public class NewsExpertCommentA extends BaseACA implements ProgressListener, OnCommentNameListener {

    private TextView  titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m134news_expert_comment_a);
        // onClickCommentName writes to titleView, so the view is found before the fragment is
        // committed and can call back.
        titleView=(TextView)findViewById(R.id.title);
        // 添加fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new CommentTabsFragment());
        transaction.commit();
        AdvertDisplay.showRightAd(getContext(), "PINGLUN");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home closes the screen and reports the item as handled; other items go to the
                // base class.
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void progressVisible() {
    }

    @Override
    public void progressGone() {
    }

    @Override
    public void onClickCommentName(String name) {
        titleView.setText(name);
    }
}
