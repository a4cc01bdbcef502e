/*
 * Runs the Contact Us screen, sending each tap, by view id, to a call prompt, an email composer or
 * the suggestion screen. The call prompt hands its buttons listeners that receive this activity,
 * and callPhone opens the dialer with the service number. The dialer and the email chooser both
 * catch failures and tell the user instead of crashing.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m152.ui.AppSuggestA;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>联系我们</p>
 */
public class B1005OurContact extends BaseActivity  {

    //变量
    private String servicePhone = "000-00000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1005_our_contact);
        setNotifyWindowColor(R.color.colorTabTitle);
        ButterKnife.bind(this);
        ScreenUtils.hideStateBarWhenLand(this); //判断是否横屏隐藏状态栏
    }


    /**
     * 点击事件
     * @param v
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_phone://拨打技术支持电话
                showCallDialog();
                break;
            case R.id.tv_email://打开邮件
                sendEmail();
                break;
            case R.id.tv_suggust://意见反馈
                startActivity(new Intent(this, AppSuggestA.class));
                break;
            default:
                break;
        }
    }

    //拔打电话弹出确定框
    private void showCallDialog(){
        // The later setCancelable(true) overrides the earlier false, so back or an outside tap
        // dismisses the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\n      确定拨打技术支持电话：\n      \n      "+servicePhone+" 吗？\n")
                .setCancelable(false)
                .setPositiveButton("好", new CallConfirmListener(this))
                .setNegativeButton("取消", new CallCancelListener(this))
                .setCancelable(true)
                .create().show();
    }

    /**
     * ACTION_DIAL only opens the dialer prefilled with the number; the user still places the call,
     * so no call permission is needed.
     */
    final void callPhone(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + servicePhone);
        intent.setData(data);
        // A device with no app that handles the dial intent throws on startActivity; the catch
        // turns that into a short toast.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "(｡•ˇ‸ˇ•｡) 您的设备貌似不能打电话...",Toast.LENGTH_SHORT).show();
         }
    }

    //拔打邮箱发邮件
    private void sendEmail(){
        // The address comes from resources and the subject adds the app name; wrapping the intent
        // in a chooser lets the user pick the mail app.
        try {
            String mailAddress = getResources().getString(R.string.email_address);
            Uri uri = Uri.parse("mailto:" + mailAddress);
            Intent email = new Intent(Intent.ACTION_SENDTO, uri);

            email.putExtra(Intent.EXTRA_SUBJECT,   getString(R.string.app_name)+ " 意见反馈(Android客户端V3.0.3)");
            email.putExtra(Intent.EXTRA_TEXT, "意见正文：");
            startActivity(Intent.createChooser(email, "请选择邮件类应用"));

        } catch (Exception e) {
            // If starting the chooser throws, an alert with a single confirm button says an email
            // account is needed, and the stack trace is printed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("无邮件账户，请设置邮件账户来发送电子邮件")
            .setNegativeButton("确认", new EmailCancelListener(this))
            .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Home finishes the activity but returns false, so the item is reported as not handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Resume and pause are reported to the analytics agent.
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
