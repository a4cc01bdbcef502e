/*
 * Provides the screen for writing a comment on one news item. onCreate reads the news id, title,
 * author id and author name from intent extras, binds the views and hides the progress bar. The
 * focus and send buttons get listener objects that are given this activity, so they can reach its
 * package-visible fields such as commentInput and its submit methods. Each submit method checks
 * the network, shows the progress bar and sends one request whose callback object also holds this
 * activity. The LoadDataListener methods show and hide that same progress bar.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements LoadDataListener so outside loaders can toggle this screen's progress bar through
 * onPreExecute and onPostExecute.
 */
public class B1003NewsCommentA extends BaseActivity implements LoadDataListener {


    /**
     * These three are copied from intent extras in onCreate and are null when the extra is absent.
     */
    String newsId;
    String authorId;
    String authorName;

    String commentTitle;
    private TextView titleView;
    private MButton focusButton;
    private MButton sendButton;
    EditText commentInput;
    private InputMethodManager inputMethodManager;
    private SharedPreferences sharedPreferences;
    private String userId;

    ProgressBar progressBar;

    /**
     * On no network it only shows a toast. Otherwise it shows the progress bar and sends the news
     * id, the current user id from UserStateConfig and the comment text. Nothing in this method
     * hides the bar again.
     */
    final void submitComment(String comment) {

        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connect_string), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.dataService().getInsertCommentNews(newsId, UserStateConfig.getUserId(getContext()), comment, new InsertCommentCallback(this));
        }

    }

    /**
     * Sends the same news id and comment as submitComment, plus the user's name and head picture
     * and the author name and id from the intent. Those author fields are null if the extras were
     * missing.
     */
    final void submitUnionComment(String comment) {

        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connect_string), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.dataService().getCommentUnionNews(newsId,
                    UserStateConfig.getUserId(getContext()), UserStateConfig.getUserName(getContext()),
                    authorName, authorId,
                    comment, UserStateConfig.getUserHeadPic(getContext()), new UnionCommentCallback(this));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.user_b_1010_news_comment_activity);
        setNotifyWindowColor(R.color.gold_one_tab_title_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // progressBar must be assigned on the line above before this call, or onPostExecute would
        // throw a NullPointerException.
        onPostExecute();


        newsId = getIntent().getStringExtra("info_news_id");

        commentTitle = getIntent().getStringExtra("news_comment_title");

        titleView = (TextView) findViewById(R.id.news_comment_title);

        // The empty-string test cannot throw because "".equals(null) is false. When the title is
        // null or empty, the title view keeps its layout text.
        if (!"".equals(commentTitle) && commentTitle != null) {
            titleView.setText(commentTitle);
        }

        authorId = getIntent().getStringExtra("info_news_author_id");
        authorName = getIntent().getStringExtra("info_news_author_name");


        focusButton = (MButton) findViewById(R.id.news_info_color_biaoti);
        focusButton.setOnClickListener(new FocusClickListener(this));

        sendButton = (MButton) findViewById(R.id.send_button_click);
        sendButton.setOnClickListener(new SendClickListener(this));

        commentInput = (EditText) findViewById(R.id.comment_input);


        // The manager is kept so onClick can show the soft keyboard for commentInput.
        inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // getString returns "" when no "user_id" entry is stored.
        sharedPreferences = getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
        userId = sharedPreferences.getString("user_id", "");


    }


    @Override
    public void onPreExecute() {

        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPostExecute() {

        progressBar.setVisibility(View.GONE);

    }


    /**
     * Dispatches on the clicked view's id, and only tv_write_comment has an effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            // Focus the comment input and show the soft keyboard
            case R.id.tv_write_comment:
                // The focus is cleared and the view made focusable, including in touch mode, so
                // that requestFocus can succeed even if the field was not focusable before.
                commentInput.clearFocus();
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                inputMethodManager.showSoftInput(commentInput, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The home item finishes the screen. Every other item goes to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Umeng MobclickAgent.onResume and onPause are called as a pair so the analytics session
     * matches the screen's visible span.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
