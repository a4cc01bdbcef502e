/*
 * Hosts NewsLiveAMarketF in R.id.fragment_container, under a toolbar with an up button, a GIF view
 * and a right-side ad for "STOCK". On each resume it reports to MobclickAgent and, while the
 * "tts_server_start" flag in "tts_server_config" is false, starts services through NewsLiveUtil.
 * It keeps the fragment's live Handler so that a granted storage permission for request 113 is
 * passed on as message 1000.
 */
package com.zennoza.gold.m133.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.m132.tools.NewsLiveUtil;
import com.zennoza.gold.m133.fragment.NewsLiveAMarketF;
import com.umeng.analytics.MobclickAgent;

public class NewsLiveAMarketA extends BaseACA {

    private Handler handler;

    GifView gifView;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // 如果中间关闭了，再进入直播页面的时候就开启服务
        SharedPreferences sharedPreferences = getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);

        // The flag reads as false when it was never written, so the services are started on the
        // first resume.
        boolean isServerStart = sharedPreferences.getBoolean("tts_server_start", false);

        if (!isServerStart) {
            // 播新闻服务
            NewsLiveUtil.startAllService(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m133news_live_amarket_a);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        gifView = (GifView) findViewById(R.id.gifview_refresh);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        // The GIF is drawn at 45×9 dp, converted to pixels for this screen density.
        gifView.setDisplaySize(DensityUtils.dpToPx(this, 45.0F), DensityUtils.dpToPx(this, 9.0F));
        gifView.setGifImage(R.drawable.m132progresbar);

        AdvertDisplay.showRightAd(getContext(), "STOCK");

        // After recreation the FragmentManager restores the fragment. Only a new fragment gets the
        // intent extras and is added, so the container never holds two.
        NewsLiveAMarketF fragment = (NewsLiveAMarketF) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            fragment = new NewsLiveAMarketF();
        }
        // The handler is taken for both a restored and a new fragment, so the permission result
        // always has a target.
        handler = fragment.getLiveHandler();
        if (isNewFragment) {
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 113:
                // Access counts as granted only if the first result is PERMISSION_GRANTED. An
                // empty result array, as from a cancelled request, counts as refused and shows the
                // toast.
                boolean storageAccept = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (storageAccept) {
                    handler.sendEmptyMessage(1000);
                } else {
                    MyApplication.setToast("需要保存图片，请授权");
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up button closes this screen; other items go to the superclass.
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
