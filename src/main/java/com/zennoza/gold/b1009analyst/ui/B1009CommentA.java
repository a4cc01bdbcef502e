/*
 * Lets a logged-in user write a comment for one analyst. onCreate reads the analyst id from the
 * ANALYST_ID extra, hides the loading bar, shows or hides the header and quote areas from
 * headerText and quotedText, wires the close and submit listeners and reads the user's id, account
 * and token from UserStateConfig. Submitting checks the network, disables the submit button, shows
 * the progress bar and sends the user id, analyst id and text through the data service with a
 * CommentCallback. Tapping the input area focuses the field and opens the soft keyboard.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1009analyst.data.B1009Const;
import com.umeng.analytics.MobclickAgent;

/**
 * As a LoadDataListener, onPreExecute shows loadingBar and onPostExecute hides it.
 */
public class B1009CommentA extends BaseActivity implements LoadDataListener {

    private String analystId;
    private String userId;
    private String userAccount;
    private String loginToken;

    private InputMethodManager inputMethodManager;
    private LinearLayout quoteLayout;

    //引用的评论（头部）
    private String headerText;
    //引用的评论
    private String quotedText;

    private TextView headerView;
    private MButton closeButton;
    MButton submitButton;
    EditText commentInput;

    ProgressBar loadingBar;

    /**
     * Built once per activity instance and given this activity.
     */
    private Handler handler = new CommentHandler(this);


    /**
     * Offline, only the network message appears and the button stays clickable. Online, the button
     * is disabled and the progress bar shown before the request is sent, so a second tap cannot
     * send it twice; this method does no check on the text itself.
     */
    final void submitComment(String commentText) {
        boolean isNetWorkAlive = Nettools.isNetworkConnected(getContext());
        if (!isNetWorkAlive) {
            Toast.makeText(getContext(), getString(R.string.string_network_not_ok),
                    Toast.LENGTH_SHORT).show();
        } else {
            submitButton.setClickable(false);
            loadingBar.setVisibility(View.VISIBLE);
            Retrofit.dataService().getCommentAna(userId, analystId, commentText, new CommentCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 布局中存在onclick的时候，我们 必须 动态的实现 onClick(View button) 方法，不能直接 implement OnClickListener
     *
     * @param button 点击的按钮
     */
    public void onClick(View button) {
        int id = button.getId();
        switch (id) {
            case R.id.input_area:
                // Clearing focus, then making the field focusable again before requestFocus, lets
                // it take focus even if it already had focus or was not focusable; showSoftInput
                // then opens the keyboard on it.
                commentInput.clearFocus();
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                inputMethodManager.showSoftInput(commentInput, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1005commentmall);

        setNotifyWindowColor(R.color.color_343e54);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_cb_toolbar_blue);
        setSupportActionBar(toolbar);
        // The toolbar stands in for the action bar without an up arrow; leaving goes through the
        // close button, whose BackClickListener gets this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras, as AnalystPersonA's does; a missing
        // ANALYST_ID key gives an empty string rather than null.
        analystId = bundle.getString(B1009Const.ANALYST_ID,"");

        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Called directly to hide the progress bar at start, so loadingBar has to be found first.
        onPostExecute();
        headerView = (TextView) findViewById(R.id.text_header);
        // A null or empty headerText keeps the layout's own header text; the same test on
        // quotedText below hides the quote block.
        if (!"".equals(headerText) && headerText != null) {
            headerView.setText(headerText);
        }

        quoteLayout = (LinearLayout) findViewById(R.id.layout_quote);
        if (quotedText == null || "".equals(quotedText)) {
            quoteLayout.setVisibility(View.GONE);
        } else {
            quoteLayout.setVisibility(View.VISIBLE);
        }

        closeButton = (MButton) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new BackClickListener(this));
        submitButton = (MButton) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        commentInput = (EditText) findViewById(R.id.commentInput);

        // Fetched once and reused by the input-area click.
        inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Read once at creation; a login change while this screen is open is not picked up.
        userId = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext());
        userAccount = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserAccount(getContext());
        loginToken = com.zennoza.gold.b1005myslef.data.UserStateConfig.getLoginOkToken(getContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostExecute() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPreExecute() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
