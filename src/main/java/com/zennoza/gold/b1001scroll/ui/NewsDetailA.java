/*
 * Activity that shows one news item in a NewsDetailFragment, built from intent extras such as id,
 * type, title, comment count and author. Its click handler does one of four things: opens comments
 * for logged-in users, builds a share link from the id and type, closes the screen, or toggles the
 * fragment's top and bottom bars. From API 23, sharing first checks storage permission, and a
 * grant resumes the pending share. Key presses are passed to the fragment.
 */
package com.zennoza.gold.b1001scroll.ui;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a1002.ui.A1002Share;
import com.zennoza.gold.b1001scroll.fragment.NewsDetailFragment;
import com.zennoza.gold.b1003subscribe.ui.B1003NewsCommentA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

public class NewsDetailA extends BaseActivity {

    /**
     * These statics are shared by all instances. currentNewsId is overwritten in each onCreate, so
     * the last opened detail wins.
     */
    public static String currentNewsId;
    /**
     * Toggled on each bars click and never reset in onCreate, so a new detail screen starts from
     * the last state.
     */
    public static boolean barsVisible = false;

    private String newsId, authorId, authorName;
    private String newsType;
    private String newsTitle;
    /**
     * Empty until the share button is clicked; the permission result uses this to tell whether a
     * share is pending.
     */
    String shareUrl = "";
    NewsDetailFragment detailFragment;
    Handler handler;

    final void shareOrRequestPermission(){
        // Only write permission is checked, but read and write are both requested under code 1,
        // which onRequestPermissionsResult handles.
        if(checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE,permission.WRITE_EXTERNAL_STORAGE},1);
        }else{
            shareNews(shareUrl, newsTitle);
        }
    }

    /**
     * Replaces whatever is in the detail container with a new fragment. The comment count is
     * passed on straight from this activity's intent.
     */
    private void showDetailFragment(String newsId, String topicType) {
        FragmentManager fmg = getSupportFragmentManager();
        FragmentTransaction transaction = fmg.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        detailFragment = new NewsDetailFragment();
        detailFragment.setListener(new NewsDetailListener(this));

        Bundle bundle = new Bundle();
        bundle.putString("info_news_id", newsId);
        bundle.putString("info_id", topicType);
        bundle.putString("info_news_title", newsTitle);
        bundle.putString("info_news_comment_count", getIntent().getStringExtra("info_news_comment_count"));
        detailFragment.setArguments(bundle);

        transaction.replace(R.id.gundong_detail_swiplayout, detailFragment);
        transaction.commit();
    }

    public void shareNews(String url, String content) {
        A1002Share share = new A1002Share(getContext(), A1002Share.SHARETYPE_WEBVIEW, content);
        share.setWebpageUrl(url);
        share.show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ct_comment_btn:
                // When the user is not logged in, the comment click does nothing.
                if (UserStateConfig.getUserState(getContext())) {
                    Intent commentIntent = new Intent(getContext(), B1003NewsCommentA.class);
                    commentIntent.putExtra("info_news_id", newsId);
                    commentIntent.putExtra("info_news_author_id", authorId);
                    commentIntent.putExtra("info_news_author_name", authorName);
                    commentIntent.putExtra("news_comment_title", "评论");
                    startActivity(commentIntent);
                }
                break;
            case R.id.ct_share_btn:
                shareUrl = new StringBuilder("http://m.newsportal.example/news/").append(newsId).toString();
                // The "union_new" type uses a different share path, with the id plus a query flag.
                if ("union_new".equals(newsType))
                    shareUrl = new StringBuilder("http://www.newsportal.example/union/share/").append(newsId).append("?share=Android").toString();

                // Runtime permissions exist only from Android M, so older versions share directly.
                if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M){
                    shareOrRequestPermission();
                }else {
                    shareNews(shareUrl, newsTitle);
                }
                break;
            case R.id.ct_back_img:
                finish();
                break;
            case R.id.ct_bars_btn:
                if (barsVisible) {
                    barsVisible = false;
                    detailFragment.topBar.setVisibility(View.GONE);
                    detailFragment.bottomBar.setVisibility(View.GONE);
                } else {
                    barsVisible = true;
                    detailFragment.topBar.setVisibility(View.VISIBLE);
                    detailFragment.bottomBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gundong_detailgundong_main);
        setNotifyWindowColor(R.color.gundong_background_gray);

        newsId = getIntent().getStringExtra("info_news_id");
        newsType = getIntent().getStringExtra("info_id");
        newsTitle = getIntent().getStringExtra("info_news_title");
        // Each onCreate overwrites this static, so the most recently created detail screen decides
        // its value.
        currentNewsId = newsId;

        // A missing or empty type defaults to "1".
        if (newsType == null || "".equals(newsType))
            newsType = "1";

        showDetailFragment(newsId, newsType);

        authorId = getIntent().getStringExtra("info_news_author_id");
        authorName = getIntent().getStringExtra("info_news_author_name");
    }

    protected void onDestroy() {
        super.onDestroy();
        detailFragment = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment alone decides whether the key is consumed; the activity's default handling
        // is not called.
        return detailFragment.onKeyDown(keyCode, event);
    }

    public void onPause() {
        super.onPause();
        // Umeng analytics needs onPause and onResume called in pairs to track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // an empty result means the request was cancelled
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // Records the grant in the "sp_flag_news_font" preferences before finishing
                    // the pending share.
                    if(!"".equals(shareUrl)){
                        getSharedPreferences("sp_flag_news_font", Context.MODE_MULTI_PROCESS).edit()
                                .putBoolean("isPermission",true).commit();
                        shareNews(shareUrl, newsTitle);
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                }else {
                    // A denial clears shareUrl, so a later grant does not share a stale link.
                    shareUrl = "";
                    Toast.makeText(this,"如需分享，请授权",Toast.LENGTH_LONG).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Without the super call, no view or fragment state is saved, so a recreated activity builds
     * its fragment from the intent in onCreate.
     */
    protected void onSaveInstanceState(Bundle bundle) {

    }
}
