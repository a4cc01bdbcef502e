/*
 * Lets the user post a comment. The launching extras choose the target: a non-empty comment_symbol
 * posts through getCommentNewsPrice with that symbol, and otherwise getCommentHotsPrice posts
 * against article_id. The user id comes from shared preferences. While a request is pending, the
 * send button is unclickable and the progress bar is visible. When the server replies with code
 * "0", the article id and a success flag are written to the "temp_comment" preferences and the
 * screen finishes.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class B1002CommentNewsA extends BaseActivity implements LoadDataListener {

    /**
     * Set in onCreate from the edit text's context; onClick uses it to raise the keyboard.
     */
    private InputMethodManager inputManager;
    ProgressBar pb;
    String symbol;
    String articleId;
    private String titleName;


    /**
     * 发表评论
     */
    EditText comment_news_et;
    MButton btn_send;
    private MButton btn_cancel;
    private String userId;
    private SharedPreferences sharedPreferences;
    private TextView title_comment;
    private LinearLayout comment_img_ll;

    /**
     * Focus is cleared and then requested again because showSoftInput only acts on a focused view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_news_layout:
                comment_news_et.clearFocus();
                comment_news_et.setFocusable(true);
                comment_news_et.setFocusableInTouchMode(true);
                comment_news_et.requestFocus();

                inputManager.showSoftInput(comment_news_et, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true for the home item consumes it; other items fall through to the
        // superclass.
        boolean isExecute = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                isExecute = true;
                finish();
                break;
            default:
                isExecute = super.onOptionsItemSelected(item);
                break;
        }

        return isExecute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b1002_comment_news_v);
        setNotifyWindowColor(R.color.holo_orange_dark);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        pb = (ProgressBar) findViewById(R.id.progress_bar);
        // Starts with the progress bar hidden until a request begins.
        onPostExecute();

        Bundle extras = getIntent().getExtras();
        // Missing keys default to "", which selects the hot-comment path and leaves the title
        // unchanged.
        symbol = extras.getString("comment_symbol", "");
        articleId = extras.getString("article_id", "");
        titleName = extras.getString("title_name", "");

        title_comment = (TextView) findViewById(R.id.title_comment);
        if (!"".equals(titleName) && titleName != null) {
            title_comment.setText(titleName);
        }

        btn_cancel= (MButton) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_img_ll = (LinearLayout) findViewById(R.id.comment_img_ll);


        // The image row is shown only when posting against a symbol.
        if (!"".equals(symbol) && symbol != null) {
            comment_img_ll.setVisibility(View.VISIBLE);
        } else {
            comment_img_ll.setVisibility(View.GONE);
        }

        btn_send = (MButton) findViewById(R.id.btn_send);
        // The listener refers to comment_news_et, which is assigned further down. This works
        // because clicks can only arrive after onCreate has returned.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Spaces are stripped from the text that is sent. The second copy also drops
                // newlines, so input made only of whitespace is rejected. For example, " \n "
                // becomes "\n" and then "", which shows the toast, while "a b" is sent as "ab".
                String mComment = comment_news_et.getText().toString().replace(" ", "");
                String mComment_temp = mComment.replace(" ", "").replace("\n", "");
                if (mComment != null && !"".equals(mComment) && mComment_temp != null && !"".equals(mComment_temp)) {
                    if (!"".equals(symbol) && symbol != null) {
                        CommentNews(mComment);
                    } else {
                        CommentHot(mComment);
                    }
                } else {
                    Toast.makeText(getContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        comment_news_et = (EditText) findViewById(R.id.comment_news_et);

        inputManager = (InputMethodManager) comment_news_et.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // MODE_MULTI_PROCESS rereads the file written by another process. The user id is "" when
        // none is stored.
        sharedPreferences = getSharedPreferences("user_config_sp_flag", MODE_MULTI_PROCESS);
        userId = sharedPreferences.getString("user_id", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    final void CommentNews(String comment) {

        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_not_work), Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button blocks duplicate posts while the request is pending. Both
            // callbacks enable it again.
            btn_send.setClickable(false);
            pb.setVisibility(View.VISIBLE);
            Retrofit.dataService().getCommentNewsPrice(comment, symbol, userId, new Callback<RetrofitService.CommentNewsPrice>() {
                @Override
                public void success(RetrofitService.CommentNewsPrice commentNewsPrice, Response response) {
                    // Views are touched only while getContext() is non-null; the failure callback
                    // does not make this check.
                    if (getContext() != null) {
                        btn_send.setClickable(true);
                        pb.setVisibility(View.GONE);
                        String code = commentNewsPrice.code;
                        // The server's message is shown whatever the code. Only "0" counts as
                        // success.
                        MyToasts.showAfterNetMsg(getContext(), commentNewsPrice.msg);
                        if ("0".equals(code)) {
                            SharedPreferences sp = B1002CommentNewsA.this.getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
                            // The two values are committed separately, and the article id is
                            // written even on the symbol path, where it may be "".
                            sp.edit().putString("article_id", articleId).commit();
                            sp.edit().putBoolean("comment_success", true).commit();
                            finish();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    btn_send.setClickable(true);
                    pb.setVisibility(View.GONE);
                    MyToasts.showAfterNetS(getContext(), getString(R.string.net_error_try_again));
                }
            });
        }

    }

    final void CommentHot(String comment) {

        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_not_work), Toast.LENGTH_SHORT).show();
        } else {
            btn_send.setClickable(false);
            pb.setVisibility(View.VISIBLE);
            // Same flow as CommentNews, but keyed by article id instead of symbol, and it uses a
            // different toast helper for the server message.
            Retrofit.dataService().getCommentHotsPrice(articleId, comment, userId, new Callback<RetrofitService.CommentHotsPrice>() {
                @Override
                public void success(RetrofitService.CommentHotsPrice commentHotsPrice, Response response) {
                    if (getContext() != null) {
                        btn_send.setClickable(true);
                        pb.setVisibility(View.GONE);
                        String code = commentHotsPrice.code;
                        MyToasts.showAfterNetS(getContext(), commentHotsPrice.msg);
                        if ("0".equals(code)) {

                            SharedPreferences sp = B1002CommentNewsA.this.getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
                            sp.edit().putString("article_id", articleId).commit();
                            sp.edit().putBoolean("comment_success", true).commit();
                            finish();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    btn_send.setClickable(true);
                    pb.setVisibility(View.GONE);
                    MyToasts.showAfterNetS(getContext(), getString(R.string.net_error_try_again));
                }
            });
        }

    }

    /**
     * Not calling super means the view hierarchy state, including the typed comment, is not kept
     * across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * These LoadDataListener callbacks only toggle the progress bar.
     */
    @Override
    public void onPreExecute() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        pb.setVisibility(View.GONE);
    }
}
