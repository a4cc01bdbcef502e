/*
 * Splash screen that decides which dollar-index screen to open. onCreate posts a delayed message
 * to LogoHandler. checkCachedDate uses a stored server unix time if one exists; otherwise it
 * starts DateLoadTask, and onDateLoaded applies the same decision to a raw server response. Both
 * paths save the day as DATE_TODAY. They open the comment history when the stored vote date equals
 * that day and the vote flag is set, and the voting screen otherwise, finishing the splash either
 * way.
 */
package com.zennoza.gold.m2002.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.m2002.data.M2002Constant;
import com.zennoza.gold.m2002.data.USDToday;
import com.zennoza.gold.m2002.helper.USDRepository;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 *   启动画面
 */
public class M2002LogoView extends Activity {

    PriceCallback splashLoader =
            new PriceCallback();
    USDRepository dataHelper;

    SharedPreferences prefs;

    Handler handler = new LogoHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature must be requested before content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m2002_logo);
        dataHelper = new USDRepository(this);

        // Posts what-code 0x0111 to LogoHandler after 1000 ms; the splash layout stays up in the
        // meantime.
        handler.sendEmptyMessageDelayed(0x0111, 1000);
    }

    private void loadDate() {
        DateLoadTask task = new DateLoadTask(this);
        // Uses the thread-pool executor from Honeycomb on, so the load does not queue behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    final Context getContext(){
        return this;
    }

    public void onDateLoaded(String raw_data) {
        // A response of "error" matches neither branch, so nothing is saved and no screen is
        // opened here.
        if(!raw_data.equals("error")){
            //Deserialized data.
            USDToday today = dataHelper.parseToday(raw_data);
            String date = today.getUsd_date();
            // The preferences file is named per device: PREFS_USDX plus the client id.
            prefs = getSharedPreferences(M2002Constant.PREFS_USDX + DeviceUtils.getClientId(this), MODE_MULTI_PROCESS);
            String native_date = prefs.getString(M2002Constant.VOTE_DATE, "");
            boolean isVote = prefs.getBoolean(M2002Constant.IF_VOTE, false);
            // 存下后台当天时间
            prefs.edit().putString(M2002Constant.DATE_TODAY, date).commit();

            // Only a vote recorded for this same day counts. A matching date with the flag false,
            // or the flag true with an older date, both lead to the voting screen.
            if (date.equals(native_date) && isVote) {
                // Each branch finishes the splash, so pressing back on the opened screen does not
                // return here.
                startActivity(new Intent(this, M2002CommentHistory.class));
                finish();
            } else {
                startActivity(new Intent(this, M2002MainActivity.class));
                finish();
            }
        }
    }

    public void checkCachedDate(){
        // 检查服务器时间
        prefs = getSharedPreferences("htsetting", MODE_MULTI_PROCESS);
        // A missing key gives "", which sends control to the network load below.
        String unix_time = prefs.getString("unixtime", "");

        if(unix_time != null && !"".equals(unix_time)) {
            // The unix time is formatted as yyyy-MM-dd so it can be compared with the stored vote
            // date string.
            String date = ApiUtil.formatUnixTime(unix_time, "yyyy-MM-dd");
            prefs = getSharedPreferences(M2002Constant.PREFS_USDX + DeviceUtils.getClientId(this), MODE_MULTI_PROCESS);
            String native_date = prefs.getString(M2002Constant.VOTE_DATE, "");
            boolean isVote = prefs.getBoolean(M2002Constant.IF_VOTE, false);
            // 存下后台当天时间
            prefs.edit().putString(M2002Constant.DATE_TODAY, date).commit();

            MyApplication.logger.log("date_str->" + date);
            MyApplication.logger.log("date_native->" + native_date);
            MyApplication.logger.log("if_vote->" + isVote);

            if (date.equals(native_date) && isVote) {
                startActivity(new Intent(this, M2002CommentHistory.class));
                finish();
            } else {
                startActivity(new Intent(this, M2002MainActivity.class));
                finish();
            }
        }else{
            loadDate();
        }
    }

    public void showErrorDialog(String message){
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确认", new SplashErrorListener(this))
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
