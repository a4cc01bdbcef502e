/*
 * Shows the signed-in user's avatar and nickname on the "mine" tab and routes each tapped entry to
 * its screen. onCreate binds the views and opens the user preference store, and onResume then
 * calls updateUserInfo, which reads the login state and the saved nickname and avatar address from
 * that store. updateUserInfo also refreshes the static loggedIn flag, which onClick uses to decide
 * whether an entry opens directly or sends the user to the login screen first. Because
 * updateUserInfo reads prefs, it can only run after onCreate has assigned it.
 */
package com.zennoza.gold.b1000tab.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.m227.ui.GoldShopA;
import com.zennoza.gold.b1005myslef.dialog.ConfirmDialog;
import com.zennoza.gold.b1005myslef.dialog.UserInfoDialog;
import com.zennoza.gold.b1005myslef.listener.UserStateListener;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1005myslef.ui.B1005MyPartTopic_A;
import com.zennoza.gold.b1005myslef.ui.B1005MyPrice4Edit_A;
import com.zennoza.gold.b1005myslef.ui.B1005MySubscribe4Edit_A;
import com.zennoza.gold.b1005myslef.ui.B1005OurSettingA;
import com.zennoza.gold.b1005myslef.ui.B1005Tools_A;
import com.zennoza.gold.b1005myslef.ui.B1005UserLoginA;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 */
public class Tab05MyslefA extends BaseActivity implements UserStateListener {
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView loginHintView;
    private SharedPreferences prefs;

    /**
     * Public and static, so any class can read it, but it holds the state seen at the last
     * updateUserInfo call, not the live login state.
     */
    public static boolean loggedIn = false;

    /**
     * 显示确定消息框
     */
    private void showConfirmDialog(String msg_txt) {
        // Opens a confirmation dialog showing the given text under the fragment tag
        // "userInfoDialogF".
        new ConfirmDialog(msg_txt).show(getSupportFragmentManager(), "userInfoDialogF");
    }

    /**
     * 显示信息
     */
    private void showUserInfoDialog() {
        new UserInfoDialog().show(getSupportFragmentManager(), "userInfoDialogF");
    }

    /**
     * Also called through UserStateListener, so other code can ask this screen to redraw after a
     * login or logout.
     */
    @Override
    public void updateUserInfo() {
        //更新登录状态
        loggedIn = UserStateConfig.islogin(getContext());
        // Signed in: hide the login hint and load the stored profile, using empty strings when a
        // key is absent.
        if (loggedIn) {
            //如果已登录，则显示登录信息
            loginHintView.setVisibility(View.GONE);
            String nickName = prefs.getString("user_nick_name", "");
            String headPicUrl = prefs.getString("user_head_pic", "");
            //头像
            Glide.with(getContext())
                    .load(headPicUrl)
                    .placeholder(R.drawable.grsz_avatar)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(avatarView);
            //昵称
            if (!"".equals(nickName)) {
                // A stored empty nickname falls back to a default label, so the name field is
                // never blank.
                nickNameView.setText(nickName);
            } else {
                nickNameView.setText(getString(R.string.my_user_nick));
            }
        } else {
            // Signed out: show the hint, a "tap to log in" label and the stock signed-out avatar.
            loginHintView.setVisibility(View.VISIBLE);
            nickNameView.setText(getString(R.string.grsz_k_click_login));
            avatarView.setImageResource(R.drawable.grsz_no_login_avatar);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the tab host that contains this activity, so the host's
        // press-twice-to-exit rule applies here too.
        getParent().onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 头像/昵称
            case R.id.b05myhead:
                // For a WeChat or Weibo login, a tap on the header asks whether to sign out; for
                // other logins it opens the profile dialog.
                if (loggedIn) {
                    if (UserStateConfig.islogin4WX(getContext())) {
                        showConfirmDialog("确定退出微信登录的账号么？");
                    } else if (UserStateConfig.islogin4XL(getContext())) {
                        showConfirmDialog("确定退出新浪微博登录的账号么？");
                    } else {
                        showUserInfoDialog();
                    }
                } else {
                    //如果未登录，就登录界面
                    Intent intent = new Intent(this, B1005UserLoginA.class);
                    startActivity(intent);
                }
                break;
            // 设定选项
            case R.id.b05mysetting:
                ActivityJump.toA(getContext(), B1005OurSettingA.class);
                break;
            //价格制定
            case R.id.b05myprice:
                // The price, subscribe and review entries need a login, and each opens the login
                // screen instead when loggedIn is false.
                if (loggedIn) {
                    Intent intent = new Intent(getContext(), B1005MyPrice4Edit_A.class);
                    // The price editor receives the fixed marker "price4edit" under the author-id
                    // extra, not a real author id.
                    intent.putExtra("topic_author_id", "price4edit");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, B1005UserLoginA.class);
                    startActivity(intent);
                }
                break;
            //我的订阅
            case R.id.b05mysubscribe:
                if (loggedIn) {
                    ActivityJump.toA(getContext(), B1005MySubscribe4Edit_A.class);
                } else {
                    Intent intent = new Intent(this, B1005UserLoginA.class);
                    startActivity(intent);
                }
                break;
            // 我的点评Btn
            case R.id.b05mypart:
                if (loggedIn) {
                    ActivityJump.toA(getContext(), B1005MyPartTopic_A.class);
                } else {
                    Intent intent = new Intent(this, B1005UserLoginA.class);
                    startActivity(intent);
                }
                break;
            //金币商城
            case R.id.b05shop:
                // The shop, tools and settings entries open without any login check.
                ActivityJump.toA(getContext(), GoldShopA.class);
                break;
            //工具
            case R.id.b05mytools:
                ActivityJump.toA(getContext(), B1005Tools_A.class);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before the content is set, because Android rejects
        // window feature requests after that point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b05home);
        loginHintView = (TextView) this.findViewById(R.id.b05myloginhint);
        nickNameView = (TextView) this.findViewById(R.id.b05myname);
        avatarView = (ImageView) this.findViewById(R.id.b05myavatar);
        //获取数据
        prefs = getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The profile is refreshed on every resume, so changes made on the login or settings
        // screens appear when the user returns.
        updateUserInfo();
    }
}
