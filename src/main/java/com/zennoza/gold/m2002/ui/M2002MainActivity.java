/*
 * Main daily dollar-index prediction screen, where the user votes up or down. Every onResume runs
 * TodayLoadTask. applyVotes turns a raw response, or the literal "error", into the dated title,
 * count labels and weighted bars, caching the counts in SharedPreferences for failed loads. The
 * vote buttons open VoteInputDialog, passing "1" for down and "2" for up to VoteSubmitListener. A
 * price button opens the price detail screen for the dollar index.
 */
package com.zennoza.gold.m2002.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m2002.data.M2002Constant;
import com.zennoza.gold.m2002.data.USDToday;
import com.zennoza.gold.m2002.helper.DateHelper;
import com.zennoza.gold.m2002.helper.USDRepository;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *   主页
 *   美元指数每日预测
 */
public class M2002MainActivity extends BaseActivity{

    USDRepository dataHelper;
    SharedPreferences prefs;

    private Button upBarLeft;
    private Button downBarLeft;
    private Button downBarRight;
    private Button upBarRight;

    private TextView titleText;

    private TextView upVotesText;
    private TextView downVotesText;

    private ImageView priceImage;

    /**
     * Client id from DeviceUtils, read once in onCreate.
     */
    String channel = null;
    //当天所得日期
    Date currentDate = null;
    //之前所选择的日期。
    private Date selectedDate = null;
    //日期格式
    SimpleDateFormat dateFormat;

    //正处在投票状态下
    boolean voting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2002_main);
        initTitleBar(R.color.a0000_title_m2002);
        dataHelper = new USDRepository(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Dates are parsed and formatted in GMT+8 regardless of the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        currentDate = new Date();

        titleText = (TextView) findViewById(R.id.m2002_votes_title);
        priceImage = (ImageView) findViewById(R.id.m2002_prev_day);
        upBarLeft = (Button) findViewById(R.id.m2002_up_bar_left);
        downBarLeft = (Button) findViewById(R.id.m2002_down_bar_left);
        downBarRight = (Button) findViewById(R.id.m2002_down_bar_right);
        upBarRight = (Button) findViewById(R.id.m2002_up_bar_right);

        upVotesText = (TextView) findViewById(R.id.votes_up_text);
        downVotesText = (TextView) findViewById(R.id.votes_down_text);

        channel = DeviceUtils.getClientId(getContext());

        priceImage.setOnClickListener(new PriceImageClickListener(this));
    }

    @Override
    protected void onResume() {
        // Every resume, including the first, starts a fresh TodayLoadTask, since an AsyncTask
        // instance runs only once.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // 获取最新数据
        new TodayLoadTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Vote down sends type "1" and vote up sends "2"; both are ignored while voting is true. The
     * advert price button opens the price detail.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.m2002_main_vote_down:
                if(!voting)
                    showVoteDialog("1");
                break;
            case R.id.m2002_main_vote_up:
                if(!voting)
                    showVoteDialog("2");
                break;
            case R.id.m2002_advert_price:
                openPriceDetail();
                break;
        }
    }

    private void updateTitleDate(){

        // The weekday is read once from the parsed date: Saturday moves 2 days and Sunday 1 day,
        // both to Monday, and the shifted date is not checked again.
        String xingqi = DateHelper.getWeekday(selectedDate);
        if (xingqi.equals("周六")){
            selectedDate =
                    DateHelper.addDays(selectedDate, 2);
        }
        if(xingqi.equals("周日")){
            selectedDate =
                    DateHelper.addDays(selectedDate, 1);
        }
        titleText.setText(
                dateFormat.format(selectedDate)
                        + " 美元指数的走势预测");
    }

    private void showVoteDialog(String vote_type){
        // The dialog is shown before the lookups so they find its views. It is not cancelable, so
        // it closes only through the submit or cancel listener, both of which receive the dialog.
        final VoteInputDialog dialog = new VoteInputDialog(this, R.style.m2002_input_dialog);
        dialog.show();
        dialog.setCancelable(false);

        final EditText editText = (EditText) dialog.findViewById(R.id.input_value);

        Button voteButton = (Button) dialog.findViewById(R.id.m2002_share_post);
        // The edit text, vote type and dialog go to VoteSubmitListener for the submit click.
        voteButton.setOnClickListener(new VoteSubmitListener(this, editText, vote_type, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.m2002_share_cancel);
        cancelButton.setOnClickListener(new VoteCancelListener(this, dialog));
    }

    public void showMessageDialog(String message){
        // Non-cancelable message box, closed only through AlertOkListener.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确认", new AlertOkListener(this))
                .create().show();
    }

    public void openPriceDetail(){
        Intent intent = new Intent(this, PriceInfoDrawA.class);

        // All extras are strings, including decimal "2"; these keys and values form the price
        // screen's input.
        intent.putExtra("code", "USD");
        intent.putExtra("name", "美元指数");
        intent.putExtra("selected", "wh");
        intent.putExtra("ex", "WH");
        intent.putExtra("decimal", "2");

        startActivity(intent);
    }

    /**
     * Works like the comment history's version. raw_data must not be null, and "error" falls back
     * to cached counts that default to 0. A date that fails to parse leaves the title unchanged.
     * Each bar's layout weight is its count, so up 30 and down 10 split a shared row 3:1.
     */
    final void applyVotes(String raw_data){
        int up;
        int down;
        if (!raw_data.equals("error")) {
            //Parse data sources.
            USDToday today = dataHelper.parseToday(raw_data);
            String date = today.getUsd_date();
            try {
                selectedDate = dateFormat.parse(date);
                updateTitleDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            up = today.getUp();
            down = today.getDown();

            // Counts are cached in the PREFS_USDX file without a suffix, the same file the comment
            // history reads.
            prefs = getSharedPreferences(M2002Constant.PREFS_USDX, MODE_MULTI_PROCESS);
            prefs.edit().putInt(M2002Constant.VOTE_UP, up).commit();
            prefs.edit().putInt(M2002Constant.VOTE_DOWN, down).commit();
        }else{
            prefs = getSharedPreferences(M2002Constant.PREFS_USDX, MODE_MULTI_PROCESS);
            up = prefs.getInt(M2002Constant.VOTE_UP, 0);
            down = prefs.getInt(M2002Constant.VOTE_DOWN, 0);
        }

        upVotesText.setText(String.valueOf(up) + "票");
        downVotesText.setText(String.valueOf(down) + "票");
        upBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, up));
        downBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, down));
        downBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, down));
        upBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, up));
    }
}
