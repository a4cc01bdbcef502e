package com.zennoza.gold.m151.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m121.ui.AlertBoxA;
import com.zennoza.gold.m121.ui.MsgBoxA;
import com.zennoza.gold.m125.ui.PriceSettingA;
import com.zennoza.gold.m131.ui.NewsCollectionA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m152.ui.AppSettingA;
import com.zennoza.gold.m218.ui.AskMainA;
import com.zennoza.gold.m225.ui.HuiLvA;
import com.zennoza.gold.m225.ui.PaiJiaA;
import com.zennoza.gold.trading.tactivitys.TMainA;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的 (tab5 of MainA): one row per screen it leads to. The first row logs in, or, once logged in,
 * shows the account and offers to log out.
 */
public class MainMyselfA extends BaseACA {
    /**
     * rowTitles and rowClasses go together by position.
     */
    private String[] rowTitles = {"登录", "预警消息", "价格预警", "我的收藏", "分析师问答", "模拟交易", "图表设置", "设置", "汇率换算", "银行牌价"};
    private Class[] rowClasses = {UserLoginA.class, MsgBoxA.class, AlertBoxA.class,
            NewsCollectionA.class, AskMainA.class, TMainA.class, PriceSettingA.class, AppSettingA.class, HuiLvA.class, PaiJiaA.class};
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151main_myself_a);
        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter shows rowTitles itself, so a changed title appears on notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && LoginUtils.isLoggedIn(getContext())) {
                    confirmLogout();
                } else {
                    startActivity(new Intent(getContext(), rowClasses[position]));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        showAccount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showAccount() {
        if (LoginUtils.isLoggedIn(this)) {
            String name = LoginUtils.getNickname(this);
            rowTitles[0] = (TextUtils.isEmpty(name) ? LoginUtils.getUsername(this) : name) + "  退出登录";
        } else {
            rowTitles[0] = "登录";
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmLogout() {
        // Inside the TabHost the dialog needs the host's window.
        new AlertDialog.Builder(getParent() != null ? getParent() : this)
                .setTitle("确定退出登录？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginUtils.logout(getContext());
                        showAccount();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Like the other tabs, Back returns to the home tab instead of finishing the host.
        MainA.changeToTab1();
    }
}
