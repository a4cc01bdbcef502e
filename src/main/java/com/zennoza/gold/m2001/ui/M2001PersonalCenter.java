/*
 * Displays a user's personal center. It shows a header with profile counts, a pull-to-refresh list
 * of play records, and a comment list with its own refresh control, load-more footers and a
 * comment input. onCreate binds the views, then starts UserInfoTask and a UserInfoLoader.
 * Pull-to-refresh on the record list becomes a message for PersonalCenterHandler, which holds this
 * activity. The run*Task helpers share one rule: from Honeycomb on they use the thread-pool
 * executor, so tasks run in parallel instead of queueing on AsyncTask's single serial thread.
 */
package com.zennoza.gold.m2001.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.loader.DataLoader;

import java.util.List;

public class M2001PersonalCenter extends
        FragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    DataLoader dataSource;

    /**
     * Target user id from the "user_id" intent extra; it is null when the launching intent lacks
     * that extra.
     */
    String userId;
    TextView nameText;
    TextView followText;
    TextView postText;
    TextView scoreText;
    TextView fansText;

    ImageView avatarView;

    //个人信息对象
    M2001Bean.UserInfo userInfo;
    //头衔等级对象
    M2001Bean.UserLevel userLevel;

    //评论ListView
    ListView commentList;
    //评论Adapter
    CommentAdapter commentAdapter;
    //评论下拉刷新控件
    SwipeRefreshLayout commentRefresh;
    //评论列表Footer
    TextView footerText;
    ProgressBar footerProgress;

    //历史记录ListView
    ListView recordList;
    //历史记录Adapter
    RecordAdapter recordAdapter;

    SwipeRefreshLayout swipeRefresh;
    ProgressBar loadingBar;

    EditText inputText;
    Button submitButton;

    NetworkUtil2 httpClient = new NetworkUtil2();


    // 个人历史记录列表
    List<M2001Bean.PersonalPlayRecord> playRecords;
    List<M2001Bean.PersonalPlayRecord> pendingRecords;

    boolean firstLoad = true;

    /**
     * The record list and the comment list page independently, and each page counter starts at 0.
     */
    int pageIndex = 0;

    //评论列表
    List<M2001Bean.M2001PersonalComment> comments = null;
    List<M2001Bean.M2001PersonalComment> pendingComments = null;

    int commentPage = 0;

    ProgressBar secondFooterProgress;
    TextView secondFooterText;

    /**
     * Handler bound to this activity; onRefresh reaches the record list's refresh logic only
     * through it.
     */
    Handler handler = new PersonalCenterHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it precedes setContentView;
        // otherwise Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_personal_center);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dataSource = new DataLoader(this);
        userId = getIntent().getStringExtra("user_id");

        // setupRecordViews must come before setupRecordList, which adds a footer to the recordList
        // found here; in reverse order recordList would still be null.
        setupRecordViews();

        setupRecordList();

        bindViews();

        setupCommentList();



        // Two loads start together: UserInfoTask on the thread pool, and a UserInfoLoader started
        // through loadData.
        runUserInfoTask(new UserInfoTask(this));
        loadData();
    }

    final Context getContext(){
        return this;
    }

    /**
     * Synchronized on the activity. Each call creates and starts a new UserInfoLoader, so repeated
     * calls start separate loaders rather than reusing one.
     */
    public synchronized void loadData() {
        new UserInfoLoader(this).start();
    }

    /**
     * Click handler keyed on view id: the back bar closes the activity, and any other id is
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2001_back_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void bindViews(){
        nameText = (TextView) findViewById(R.id.m2001_personal_std_name);
        fansText = (TextView) findViewById(R.id.m2001_personal_std_fans_num);
        followText = (TextView) findViewById(R.id.m2001_personal_std_follow_num);
        postText = (TextView) findViewById(R.id.m2001_personal_std_post_num);
        scoreText = (TextView) findViewById(R.id.m2001_personal_std_score);
        avatarView = (ImageView) findViewById(R.id.m2001_topic_avatar);
    }

    /**
     * From Honeycomb on, plain execute() would queue this task behind any other AsyncTask on one
     * serial thread, so the thread-pool executor is used; older versions already run execute() on
     * a pool.
     */
    private synchronized void runUserInfoTask(UserInfoTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    private void setupCommentList() {
        commentList = (ListView) findViewById(R.id.m2001_personal_comment_list);
        commentAdapter = new CommentAdapter(this, this);

        // Footer
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and attached only by addFooterView. Its spinner
        // starts hidden, leaving just the text until a page load shows it.
        View footer = inflater.inflate(R.layout.listview_bottom_loading, null, false);
        footerText = (TextView) footer.findViewById(R.id.list_bottom_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.list_bottom_progress);
        footerProgress.setVisibility(View.GONE);
        // Footers are added before setAdapter because ListView on older platforms refuses
        // addFooterView once an adapter is set.
        commentList.addFooterView(footer);

        commentList.setAdapter(commentAdapter);

        commentRefresh =
                (SwipeRefreshLayout) findViewById(R.id.m2001_comment_refresh);
        // The comment list refreshes through CommentRefreshListener, separate from this activity's
        // own onRefresh, which serves the record list.
        commentRefresh.setOnRefreshListener(new CommentRefreshListener(this));
        commentRefresh.setColorSchemeResources(
                R.color.darker_orange,
                R.color.orange,
                R.color.darker_orange,
                R.color.orange);

        commentList.setOnItemClickListener(new CommentItemClickListener(this));
    }

    void runCommentsTask(CommentsTask task){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    private void setupRecordViews() {
        recordList = (ListView) findViewById(R.id.lv);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.darker_orange,
                R.color.orange,
                R.color.darker_orange,
                R.color.orange);
        //Loading bar
        loadingBar = (ProgressBar) findViewById(R.id.secondLoading);
        //Input layout.

        inputText = (EditText) findViewById(R.id.input_comment);
        submitButton = (Button) findViewById(R.id.submitContent);
        submitButton.setOnClickListener(new CommentSubmitListener(this));
    }

    private void setupRecordList() {
        recordAdapter = new RecordAdapter(this, this);

        // Footer
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.listview_bottom_loading, null, false);
        secondFooterText = (TextView) footer.findViewById(R.id.list_bottom_text);
        secondFooterProgress = (ProgressBar) footer.findViewById(R.id.list_bottom_progress);
        secondFooterProgress.setVisibility(View.GONE);

        recordList.addFooterView(footer);

        recordList.setAdapter(recordAdapter);

        recordList.setOnItemClickListener(new RecordItemClickListener(this));
    }

    void runRecordsTask(RecordsTask task){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * type is passed as the task's single execute argument on either path.
     */
    void runRecordPageTask(RecordPageTask task, String type){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, type);
        } else {
            task.execute(type);
        }
    }


    /**
     * Must run on the main thread, since it changes view visibility and notifies the adapter. It
     * hides the loading bar and shows the list once record data has changed.
     */
    public void refreshRecordsView() {
        loadingBar.setVisibility(View.GONE);
        recordList.setVisibility(View.VISIBLE);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh Message carrying only the what code and posts it to the given handler.
     */
    private void sendMessage(Handler h, int what) {
        Message message = new Message();
        message.what = what;
        h.sendMessage(message);
    }

    /**
     * 警告框
     *
     * @param i   报错
     */
    protected void showErrorDialog(String msg, int i) {
        // The dialog text depends only on the code i: 1 gives the generic load-failure message,
        // and any other value leaves the body empty. The dialog is not cancelable, so the user
        // must press confirm, which ErrorDialogListener handles.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        switch (i) {
            case 1:
                builder.setMessage("数据加载失败，请稍候重试");
                break;
        }
        builder.setNegativeButton(
                "确认",
                new ErrorDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        // The loading bar is hidden whenever the activity pauses, so it is not left spinning when
        // the user comes back.
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Record-list pull-to-refresh posts what-code 903 to PersonalCenterHandler and leaves the
        // reload to it.
        handler.sendEmptyMessage(903);
    }

}
