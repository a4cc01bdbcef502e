/*
 * Shows the day's up/down vote counts as weighted bars under a dated title, plus a comment list
 * with a load-more footer and pull-to-refresh. The splash screen opens it once a vote for the day
 * is recorded. Each onResume starts VotesTask and InitTask. applyVotes turns a raw response, or
 * the literal "error", into labels and bar widths, and caches the counts in SharedPreferences so a
 * failed fetch shows the last known numbers. Pull-to-refresh is routed to CommentHistoryHandler as
 * a message, and selectedDate is reset from each server date and moved past weekends.
 */
package com.zennoza.gold.m2002.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m2002.data.M2002Constant;
import com.zennoza.gold.m2002.data.USDComment;
import com.zennoza.gold.m2002.data.USDToday;
import com.zennoza.gold.m2002.helper.DateHelper;
import com.zennoza.gold.m2002.helper.USDRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class M2002CommentHistory extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener {

    ListView commentList;

    CommentHistoryAdapter commentAdapter;
    List<USDComment> comments = null;
    List<USDComment> pendingComments = null;

    TextView footerText;
    ProgressBar footerProgress;

    USDRepository dataHelper;
    SharedPreferences prefs;

    TextView titleText;
    Button upBarLeft;
    Button downBarLeft;
    Button downBarRight;
    Button upBarRight;

    TextView upVotesText;
    TextView downVotesText;

    private ImageView prevDayButton;
    private ImageView nextDayButton;

    //之前所选择的日期。
    Date selectedDate = null;
    //日期格式
    SimpleDateFormat dateFormat;

    Button postButton;
    SwipeRefreshLayout refreshLayout;

    Handler handler = new CommentHistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2002_comment_history);
        initTitleBar(R.color.a0000_title_m2002);

        dataHelper = new USDRepository(this);

        postButton = (Button) findViewById(R.id.m2002_personal_comment_post);
        commentList = (ListView) findViewById(R.id.m2002_comment_list);

        refreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                R.color.darker_orange,
                R.color.orange,
                R.color.darker_orange,
                R.color.orange);

        // A fixed GMT+8 zone is used for both parsing and formatting, so the day shown does not
        // depend on the device's time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        selectedDate = new Date();

        titleText = (TextView) findViewById(R.id.m2002_votes_title);
        upBarLeft = (Button) findViewById(R.id.m2002_up_bar_left);
        downBarLeft = (Button) findViewById(R.id.m2002_down_bar_left);
        downBarRight = (Button) findViewById(R.id.m2002_down_bar_right);
        upBarRight = (Button) findViewById(R.id.m2002_up_bar_right);

        upVotesText = (TextView) findViewById(R.id.votes_up_text);
        downVotesText = (TextView) findViewById(R.id.votes_down_text);

        prevDayButton = (ImageView) findViewById(R.id.m2002_prev_day);
        prevDayButton.setOnClickListener(new PrevDayListener(this));
        nextDayButton = (ImageView) findViewById(R.id.m2002_next_day);
        nextDayButton.setOnClickListener(new NextDayListener(this));

        setupCommentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

        // Runs on every resume, so the vote counts and InitTask rerun whenever the screen returns.
        // Both tasks use plain execute(), which from Honeycomb on runs them one after another on
        // AsyncTask's serial thread, VotesTask first.
        fetchVotes(0);
        new InitTask(this).execute();
    }

    void fetchVotes(int action) {
        // action is handed to VotesTask as its single parameter; onResume passes 0.
        new VotesTask(this).execute(action);
    }

    private void setupCommentList() {

        commentAdapter = new CommentHistoryAdapter(this, this);
        // Footer
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer =
                inflater.inflate(R.layout.comment_list_bottom_default, null, false);
        footerText = (TextView) footer.findViewById(R.id.list_bottom_text);
        footerProgress =
                (ProgressBar) footer.findViewById(R.id.list_bottom_progress);
        footerProgress.setVisibility(View.GONE);
        commentList.addFooterView(footer);

        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new CommentItemListener(this));
    }

    /**
     * Call on the main thread after the comment data has changed: it makes the list visible and
     * asks the adapter to redraw.
     */
    public void refreshCommentsView(){
        commentList.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
    }

    public void fetchComments(int i){
        CommentsTask commentsTask = new CommentsTask(this);
        // Each call creates a new CommentsTask, since an AsyncTask instance can be executed only
        // once; i becomes its parameter.
        commentsTask.execute(i);
    }

    private void sendMessage(Handler handler, int i) {
        Message message = new Message();
        message.what = i;
        handler.sendMessage(message);
    }

    /**
     * 警告框
     *
     * @param i   报错
     */
    protected void showErrorDialog(String msg, int i) {
        // The text depends only on the code i: 1 gives the generic load-failure message, and
        // anything else gives a dialog with no body. The dialog is not cancelable and closes only
        // through MessageDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(M2002CommentHistory.this);
        builder.setCancelable(false);
        switch (i) {
            case 1:
                builder.setMessage("数据加载失败，请稍候重试");
                break;
            default:

                break;
        }
        builder.setNegativeButton("确认", new MessageDialogListener(this));
        builder.create().show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh posts what-code 903 to CommentHistoryHandler, leaving the reload to it.
        handler.sendEmptyMessage(903);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * raw_data must not be null; the literal "error" marks a failed fetch. On success the day's
     * date updates the title and the counts are written to the cache. On error the cached counts
     * are read back, and they default to 0 if none were ever stored.
     */
    void applyVotes(String raw_data){
        int up;
        int down;
        if (!raw_data.equals("error")) {
            //Parse data sources.
            USDToday today = dataHelper.parseToday(raw_data);
            String date = today.getUsd_date();
            // A date that fails to parse leaves selectedDate and the title as they were; the
            // counts are still applied.
            try {
                selectedDate = dateFormat.parse(date);
                updateTitleDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            up = today.getUp();
            down = today.getDown();

            prefs = getSharedPreferences(M2002Constant.PREFS_USDX, MODE_MULTI_PROCESS);
            // Each put uses its own editor and a synchronous commit, so both counts are on disk
            // before the labels are set.
            prefs.edit().putInt(M2002Constant.VOTE_UP, up).commit();
            prefs.edit().putInt(M2002Constant.VOTE_DOWN, down).commit();
        }else{
            prefs = getSharedPreferences(M2002Constant.PREFS_USDX, MODE_MULTI_PROCESS);
            up = prefs.getInt(M2002Constant.VOTE_UP, 0);
            down = prefs.getInt(M2002Constant.VOTE_DOWN, 0);
        }

        if (up != 0 && down != 0) {
            float up_p = (float) up / (up + down);
            float down_p = (float) down / (up + down);
            // Labels are the count followed by 票 ("votes"); for example, 12 becomes "12票".
            upVotesText.setText(String.valueOf(up) + "票");
            downVotesText.setText(String.valueOf(down) + "票");
        } else {
            upVotesText.setText(String.valueOf(up) + "票");
            downVotesText.setText(String.valueOf(down) + "票");
        }
        // Each bar gets zero width and a weight equal to its count, so bars sharing a horizontal
        // LinearLayout split the width by count. For example, up 30 and down 10 give 3:1; with
        // both at 0, neither bar has any weight to take space.
        upBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, up));
        downBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, down));
        downBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, down));
        upBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, up));
    }

    public void showMessageDialog(String message){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确认", new ConfirmListener(this))
                .create().show();
    }

    private void updateTitleDate(){

        // The weekday is read once from the original date, so a Saturday moves 2 days and a Sunday
        // 1 day, both landing on the following Monday. The shifted date is never checked again.
        String xingqi = DateHelper.getWeekday(selectedDate);
        if (xingqi.equals("周六")){
            selectedDate =
                    DateHelper.addDays(selectedDate, 2);
        }
        if(xingqi.equals("周日")){
            selectedDate =
                    DateHelper.addDays(selectedDate, 1);
        }
        // The title is the yyyy-MM-dd date in GMT+8 followed by the forecast label.
        titleText.setText(
                dateFormat.format(selectedDate)
                        + " 美指的走势预测");
    }

    final void showInputDialog(){
        // The dialog is shown before its views are looked up, so the lookups rely on its layout
        // being in place by then. It cannot be dismissed by back or an outside touch, only by the
        // two buttons' listeners.
        final VoteInputDialog dialog = new VoteInputDialog(this, R.style.m2002_input_dialog);
        dialog.show();
        dialog.setCancelable(false);

        final EditText editText = (EditText) dialog.findViewById(R.id.input_value);

        Button voteButton = (Button) dialog.findViewById(R.id.m2002_share_post);
        voteButton.setOnClickListener(new InputSubmitListener(this, editText, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.m2002_share_cancel);
        cancelButton.setOnClickListener(new InputCancelListener(this, dialog));
    }

}
