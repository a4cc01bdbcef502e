/*
 * Screen where the user types a comment and sends it as a question, an answer or a reply. onCreate
 * reads the ids from the Intent extras and the user id from shared preferences, then wires a
 * button that focuses the input and opens the keyboard, and a submit button that picks one of
 * three post methods. Each post method checks the network, disables submit, shows the progress bar
 * and hands the text to the Retrofit data service with a callback built on this activity.
 */
package com.zennoza.gold.b1004topic.ui;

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
import com.umeng.analytics.MobclickAgent;

public class B1004CommentA extends BaseActivity implements LoadDataListener{

    /**
     * Ids and title come from the launching Intent's extras; each is the empty string when its key
     * is absent.
     */
    String topicId;
    String questionId;
    String commentId;
    String titleName;
    String toTopicId;
    String toUserId;
    ProgressBar progressBar;
    private TextView titleText;
    private MButton clickButton;
    MButton submitButton;
    EditText inputText;
    private InputMethodManager inputMethodManager;
    private SharedPreferences sharedPreferences;
    /**
     * Current user's id from the user_config_sp_flag preferences, empty when none is stored; every
     * post sends it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1004_activity_comment);
        setNotifyWindowColor(R.color.status_bar_common);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Hides the progress bar at start, so it shows only while a post is running.
        onPostExecute();

        Bundle bundle = getIntent().getExtras();
        topicId = bundle.getString("topic_id", "");
        questionId = bundle.getString("question_id", "");
        commentId = bundle.getString("comment_id", "");
        titleName = bundle.getString("title_name", "");
        toTopicId = bundle.getString("to_topic_id", "");
        toUserId = bundle.getString("to_user_id", "");

        titleText = (TextView) findViewById(R.id.title_name);
        // Calling equals on the literal cannot throw for a null title; an empty title leaves the
        // layout's own text in place.
        if (!"".equals(titleName) && titleName != null){
            titleText.setText(titleName);
        }

        clickButton = (MButton) findViewById(R.id.linearLayout_abc);
        // Both listeners use inputText and inputMethodManager, which are assigned further down;
        // this works because they are read at click time, after onCreate has finished.
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and then requesting focus, after making the field focusable in touch
                // mode, lets showSoftInput open the keyboard on it.
                inputText.clearFocus();
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                inputMethodManager.showSoftInput(inputText, 0);
            }
        });
        submitButton = (MButton) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentString = inputText.getText().toString();
                // A reply needs all three ids non-empty; otherwise a question id with a topic id
                // other than "1" makes an answer, and anything else a question. Example: topicId
                // "1", questionId "9", commentId "" skips both first branches and posts a question
                // comment.
                if (topicId != null && !"".equals(topicId) && commentId != null && !"".equals(commentId) && questionId != null && !"".equals(questionId)) {
                    postReplyComment(contentString);
                } else if (!"1".equals(topicId) && questionId != null && !"".equals(questionId)) {
                    postAnswerComment(contentString);
                } else {
                    postQuestionComment(contentString);
                }
            }
        });
        inputText = (EditText) findViewById(R.id.input_text);
        inputMethodManager = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
        userId = sharedPreferences.getString("user_id", "");
    }

    /**
     * Without a network only a toast appears; otherwise submit stops taking taps and the progress
     * bar shows before userId, topicId and the raw text are sent.
     */
    final void postQuestionComment(String inString){
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.dataService().getTopicCommentQ(userId, topicId, inString, new QuestionCommentCallback(this));
        }
    }

    final void postAnswerComment(String inString){
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            // Argument order differs from the question call: topic and question ids come before
            // the user id.
            Retrofit.dataService().getTopicCommentA(topicId, questionId, userId, inString, new AnswerCommentCallback(this));
        }
    }

    final void postReplyComment(String inString){
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            // Also passes the to_topic_id and to_user_id extras after the user id and text.
            Retrofit.dataService().getTopicCommentR(topicId, questionId, commentId, userId, inString, toTopicId, toUserId, new ReplyCommentCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bln;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                bln = true;
                break;
            default:
                bln = super.onOptionsItemSelected(item);
                break;
        }
        return bln;
    }

    /**
     * Not calling super skips the framework's default saving of view state, so nothing is put into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking expects onResume and onPause in pairs, matching the lifecycle
        // calls here.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Repeats the focus-and-keyboard steps for the view with id tv_write_comment; any other id
     * does nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_write_comment:
                inputText.clearFocus();
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                inputMethodManager.showSoftInput(inputText, 0);
                break;
            default:
                break;
        }
    }

    /**
     * LoadDataListener hooks: both only change the progress bar's visibility.
     */
    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }
}
