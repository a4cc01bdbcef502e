package com.zennoza.gold.b1005myslef.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.tools.ManifestData;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.tools.Version;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class B1005OurAboutA extends BaseActivity {

    //变量
    @BindView(R.id.tv_htURL1)
    TextView tv_htURL1;
    @BindView(R.id.tv_htURL2)
    TextView tv_htURL2;
    @BindView(R.id.tv_copyrights)
    TextView tv_copyrights;
    @BindView(R.id.appVersion)
    TextView appVersion;

    /**
     * Counts taps on the debug label; it returns to 0 each time the tenth tap shows the info.
     */
    private int tapCount;

    private String servicePhone = "000-00000000";

    /**
     * 绑定数据
     */
    private void bindTexts(){
        // Fixed texts; the version label is a literal and is not read from the package.
        tv_copyrights.setText("Copyright©2016 Example Inc.All Rights Reserved.");
        tv_htURL1.setText("资讯网 PORTAL-ONE.example");
        tv_htURL2.setText("行情网 PORTAL-TWO.example");
        appVersion.setText("V3.0.3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1005_our_about_a);
        setNotifyWindowColor(R.color.colorTabTitle);
        // Binding must come after setContentView so the views exist, and before bindTexts, which
        // writes into them.
        ButterKnife.bind(this);
        ScreenUtils.hideStateBarWhenLand(this); //判断是否横屏隐藏状态栏
        bindTexts();
    }


    /**
     * 点击事件
     * @param v
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_version://版本
                // Logs the tap as an analytics event, then checks for an update only when a
                // network is available.
                MobclickAgent.onEvent(this, "ABOUT_VERSION");
                //无网络时无法获取更新信息
                if(Nettools.isNetworkConnected(this)){
                    new Version().check(this, true);
                }else{
                    MyToasts.showShortO(this,"无法更新,请检查网络连接");
                }
                break;
            case R.id.tv_statement://声明条款
                // Opens the statement page inside the app with its page title.
                ActivityJump.toWebView(getContext(),"ABOUT_STATEMENT","http://static.portal-one.example/disclaimer/statement.html","声明条款");
                break;
            case R.id.tv_function_intro://功能介绍页面
                ActivityJump.toA(getContext(), FunctionIntroFA.class);
                break;
            case R.id.tv_debug_info://该文字点击后可以显示调试信息
                showDebugInfo();
                break;
            // Both site labels open a home page in the external browser.
            case R.id.tv_htURL1://打开浏览器显示网站首页
                    ActivityJump.toBrowserView(getContext(),"http://www.portal-one.example");
                break;
            case R.id.tv_htURL2://打开浏览器显示网站首页
                    ActivityJump.toBrowserView(getContext(),"http://www.portal-two.example");
                break;
            default:
                break;
        }
    }

    /**
     * 点击该文字十次，弹出调试信息.
     */
    private void showDebugInfo() {
        // Example: taps one to nine only raise the count; the tenth shows the toast and sets the
        // count back to 0, so the next toast needs ten more taps.
        tapCount++;

        if (tapCount == 10) {
            tapCount = 0;
            ManifestData data = new ManifestData();
            // The analytics key is read from manifest metadata through a static call, while the
            // version fields come from a ManifestData instance.
            String UMENG_APPKEY = ManifestData.getString(getApplicationContext(),"UMENG_APPKEY");
            int versionCode = data.getVersionCode();
            String packageName = data.getPackageName();
            String versionName = data.getVersionName();
            // Falls back to the given default when nothing has been stored under version_sp_url.
            String upgradeURL = getSharedPreferences("version_sp", Context.MODE_PRIVATE).getString("version_sp_url","");
            Toast.makeText(
                getApplicationContext(),
                "包名：" + packageName + "\n" +
                "行情服务器：" + HQ_NET.getDomain("") + "\n" +
                "推送服务器：" + HQ_NET.getUDP_IP("") + "\n" +
                "行情token：" + HQ_NET.getToken("") + "\n" +
                "友盟：" + UMENG_APPKEY + "\n" +
                "版本名称：" + versionName + "\n" +
                "版本代码：" + versionCode + "\n" +
                "升级地址：" + upgradeURL, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Toolbar home finishes the activity and reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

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
