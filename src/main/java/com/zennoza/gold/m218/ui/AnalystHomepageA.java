/*
 * Builds an analyst's tabbed page from up to two lookups made one after the other. onCreate draws
 * the header from the extras, registers the page receivers and calls load(true). load asks
 * getAnswerDayi first unless strategyOnly, then getStrategyAnalysis when that fails, finds no
 * answer profile or finds one that is also a strategy analyst. The last step of this chain calls
 * buildPages. updateAnalyst runs the same chain with build false, so no pages are made and a
 * fetched strategy analyst is broadcast instead. The header, pages and keep button all read
 * answerAnalyst and strategyAnalyst.
 */
package com.zennoza.gold.m218.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.analyst.tools.AnalystHelper;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.Analyst;
import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.fragment.analyst.ADSAnswerF;
import com.zennoza.gold.m218.fragment.analyst.ADSAnswerSayF;
import com.zennoza.gold.m218.fragment.analyst.ADSCommentF;
import com.zennoza.gold.m218.fragment.analyst.ADSCommentF2;
import com.zennoza.gold.m218.fragment.analyst.ADSStrategyF;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * An analyst's homepage (extra anal_id or analystId). As answer analyst (FxApi getAnswerDayi) it
 * shows 答疑 (ADSAnswerF, where a question is asked), 观点 (ADSAnswerSayF) and 评论 (ADSCommentF2);
 * an analyst who also gives strategies (type "1", or no answer profile) adds 策略 (ADSStrategyF)
 * and 策略评论 (ADSCommentF), from getStrategyAnalysis. The extras realname, username, image and
 * online fill the header until the analyst arrives; typeId and typeName preselect a strategy type.
 * The keep button keeps or drops the strategy analyst, else the answer analyst (login first).
 */
public class AnalystHomepageA extends BaseACA implements AnalystUpdateListener {
    /**
     * Carries a refreshed strategy analyst (extra "analyst") to the strategy and comment pages.
     */
    public static final String ACTION_UPDATE_ANALYST = "com.zennoza.gold.m218.receiver.updateanalyst";

    /**
     * Read once in onCreate; every request and signature here uses it.
     */
    private String analystId;
    /**
     * Null until getAnswerDayi returns one and null throughout in strategyOnly mode; a later reply
     * without data keeps the old value.
     */
    private AnswerAnalyst answerAnalyst;
    /**
     * Null until getStrategyAnalysis returns one; once set, it takes precedence over answerAnalyst
     * for the keep button.
     */
    private StrategyAnalyst strategyAnalyst;
    /**
     * Never null: onCreate fills it from the extras, and every fetched strategy analyst gets this
     * same object as its selectedType.
     */
    private RestModel.StrategyType selectedType = new RestModel.StrategyType();
    /**
     * titles and pages are filled together by addPage, so index i of one matches index i of the
     * other in the pager adapter.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * unregisterReceiver needs the very instances that were registered, so both lifecycle methods
     * loop over this one array.
     */
    private final BroadcastReceiver[] receivers = {new ADSStrategyF.UpdateAnalystReceiver(), new ADSCommentF.UpdateAnalystReceiver()};

    /**
     * Message 971 of AnalystHelper: the strategy analyst was kept or dropped.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showKept();
        }
    };

    /**
     * AnalystDetailsScrollA shows the strategy pages only.
     */
    protected boolean strategyOnly() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_detail);
        Bundle extras = getIntent().getExtras();
        // anal_id wins, and analystId is read only when anal_id is absent. getExtras returns null
        // for an intent without extras, so this activity must be started with them.
        analystId = extras.getString("anal_id", extras.getString("analystId"));
        // "0" when no type was passed.
        selectedType.typeId = extras.getString("typeId", "0");
        selectedType.typeName = extras.getString("typeName");
        // Each extra left out is null and leaves its part of the header as the layout has it.
        showHeader(extras.getString("realname"), extras.getString("username"), extras.getString("image"), extras.getString("online"));
        findViewById(R.id.operateLayout).setVisibility(View.GONE);
        findViewById(R.id.collectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKept();
            }
        });
        // Registered before loading, so a broadcast from a later updateAnalyst reaches both page
        // types.
        for (BroadcastReceiver receiver : receivers) {
            registerReceiver(receiver, new IntentFilter(ACTION_UPDATE_ANALYST));
        }
        // The only call with build true, so pages are built once per activity; buildPages appends
        // to titles and pages, so a second call would duplicate tabs.
        load(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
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

    /**
     * The pages ask for this after they load; the analyst is fetched again, and a strategy analyst
     * is passed on to the pages by broadcast. The pages stay as they are.
     */
    @Override
    public void updateAnalyst() {
        // With build false the header and fields are refreshed but the pages are not rebuilt.
        load(false);
    }

    /**
     * Signs openid + analystId + nonce; all four signed requests here share it.
     */
    private String sign(String time) {
        return SignUtil.sign(LoginUtils.getOpenid(this) + analystId + time);
    }

    private void load(final boolean build) {
        // Skips the answer lookup, so answerAnalyst stays null and only the strategy pages appear.
        if (strategyOnly()) {
            loadStrategy(build);
            return;
        }
        String time = SignUtil.getNonce(this);
        fetch(ApiClient.getInstance().getService(this).getAnswerDayi("YOUR_APP_KEY", LoginUtils.getOpenid(this), analystId, time, sign(time)), new Subscriber<RestModel.RestSingleData<AnswerAnalyst>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed answer lookup does not end the chain: the strategy lookup still runs
                // and builds the pages.
                loadStrategy(build);
            }

            @Override
            public void onNext(RestModel.RestSingleData<AnswerAnalyst> data) {
                if (data != null && data.data != null) {
                    answerAnalyst = data.data;
                    showHeader(answerAnalyst.analystName, answerAnalyst.nickName, answerAnalyst.image, answerAnalyst.online);
                    ((TextView) findViewById(R.id.goodAt)).setText(answerAnalyst.getTypeName());
                }
                // Example: an answer analyst without strategies gets the three answer pages here;
                // one with strategies, or no answer profile at all, leaves the building to
                // loadStrategy. On a reload of an answer-only analyst, nothing follows the header
                // update.
                if (answerAnalyst == null || answerAnalyst.isStrategyAnalyst()) {
                    loadStrategy(build);
                } else if (build) {
                    buildPages();
                }
            }
        });
    }

    private void loadStrategy(final boolean build) {
        String time = SignUtil.getNonce(this);
        fetch(ApiClient.getInstance().getService(this).getStrategyAnalysis("YOUR_APP_KEY", LoginUtils.getOpenid(this), analystId, time, sign(time)), new Subscriber<RestModel.RestSingleData<StrategyAnalyst>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Pages are built from whatever is known; if both lookups failed, the pager stays
                // empty, but the progress bar is still hidden.
                if (build) {
                    buildPages();
                }
            }

            @Override
            public void onNext(RestModel.RestSingleData<StrategyAnalyst> data) {
                if (data != null && data.data != null) {
                    strategyAnalyst = data.data;
                    // Attaches the preselected type, so the strategy pages open on it.
                    strategyAnalyst.selectedType = selectedType;
                    // The answer profile's header takes precedence. online is passed as null, so
                    // the online text already shown stays.
                    if (answerAnalyst == null) {
                        showHeader(strategyAnalyst.analystName, strategyAnalyst.nickName, strategyAnalyst.image, null);
                        ((TextView) findViewById(R.id.goodAt)).setText(strategyAnalyst.getTypeName());
                    }
                    // On reloads the pages already exist, so the new analyst reaches them by
                    // broadcast; on the first load, addPage hands it over in the arguments.
                    if (!build) {
                        sendBroadcast(new Intent(ACTION_UPDATE_ANALYST).putExtra("analyst", strategyAnalyst));
                    }
                }
                // Runs even without data, so the first load ends in buildPages on both success and
                // failure.
                if (build) {
                    buildPages();
                }
            }
        });
    }

    private <T> void fetch(Observable<T> request, Subscriber<T> subscriber) {
        ApiSubscriber.subscribeWithSchedulers(request, subscriber);
    }

    private void buildPages() {
        // Hides the progress bar whether or not any page is added.
        findViewById(R.id.pb).setVisibility(View.GONE);
        // Answer pages come first, so with both analysts the tabs read 答疑, 观点, 评论, 策略, 策略评论.
        if (answerAnalyst != null) {
            addPage("答疑", new ADSAnswerF(), answerAnalyst);
            addPage("观点", new ADSAnswerSayF(), answerAnalyst);
            addPage("评论", new ADSCommentF2(), answerAnalyst);
        }
        if (strategyAnalyst != null) {
            addPage("策略", new ADSStrategyF(), strategyAnalyst);
            addPage("策略评论", new ADSCommentF(), strategyAnalyst);
        }
        // The keep icon is first drawn only once the lookups are over.
        showKept();
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeps every page alive: 5 pages give a limit of 4 and 2 pages give 1, while max keeps
        // the limit at 1 or more when there are 0 or 1 pages.
        pager.setOffscreenPageLimit(Math.max(1, pages.size() - 1));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
    }

    /**
     * Each page gets its analyst under the argument key "analyst".
     */
    private void addPage(String title, Fragment page, Serializable analyst) {
        Bundle args = new Bundle();
        args.putSerializable("analyst", analyst);
        page.setArguments(args);
        titles.add(title);
        pages.add(page);
    }

    /**
     * Null values leave the header as it is.
     */
    private void showHeader(String name, String username, String image, String online) {
        if (name != null) {
            ((TextView) findViewById(R.id.title)).setText(name);
            ((TextView) findViewById(R.id.realName)).setText(name);
        }
        // An empty username clears the text; any other username is shown in brackets, e.g.
        // "gold88" becomes "(gold88)".
        if (username != null) {
            ((TextView) findViewById(R.id.username)).setText(username.equals("") ? "" : "(" + username + ")");
        }
        if (image != null) {
            NewsUrlHelper.loadImageWithTransform(this, image, (ImageView) findViewById(R.id.analystImage), R.drawable.m151user_default_img);
        }
        // "1" reads 在线; any other non-null value reads 离线.
        if (online != null) {
            ((TextView) findViewById(R.id.online)).setText("1".equals(online) ? "在线" : "离线");
        }
    }

    /**
     * The strategy analyst comes first, the same order toggleKept uses, so the icon shows the
     * state the button changes.
     */
    private Analyst keptAnalyst() {
        return strategyAnalyst != null ? strategyAnalyst : answerAnalyst;
    }

    /**
     * Kept means coll holds a non-empty string; a null analyst or a null coll counts as not kept.
     */
    private static boolean isKept(Analyst analyst) {
        return analyst != null && analyst.coll != null && !analyst.coll.equals("");
    }

    private void showKept() {
        ((ImageView) findViewById(R.id.collect)).setImageResource(isKept(keptAnalyst()) ? R.drawable.m131icon_webview_keep_on : R.drawable.m131icon_webview_keep_off);
    }

    private void toggleKept() {
        // When not logged in, opens the login screen and changes nothing.
        if (!LoginUtils.isLoggedIn(this)) {
            Navigator.startActivity2(this, UserLoginA.class);
        } else if (strategyAnalyst != null) {
            // The handler is passed so that the helper's message makes showKept redraw the icon.
            new AnalystHelper(this).updateStrategyCollect(strategyAnalyst, !isKept(strategyAnalyst), null, handler);
        } else if (answerAnalyst != null) {
            // The wanted state is fixed before the request, so the success callback records
            // exactly what was asked. With neither analyst loaded yet, a click does nothing.
            final boolean keep = !isKept(answerAnalyst);
            String openid = LoginUtils.getOpenid(this);
            String time = SignUtil.getNonce(this);
            fetch(keep ? ApiClient.getInstance().getService(this).collectAnswer("YOUR_APP_KEY", openid, analystId, time, sign(time))
                    : ApiClient.getInstance().getService(this).deleteAnswer("YOUR_APP_KEY", openid, analystId, time, sign(time)), new Subscriber<RestModel.CommonResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    MyApplication.setToast("网络异常，请稍后重试");
                }

                @Override
                public void onNext(RestModel.CommonResponse response) {
                    // Only code "0" records the new state and redraws; otherwise the server's msg
                    // is shown and the icon stays.
                    if ("0".equals(response.getCode())) {
                        answerAnalyst.setCollect(keep);
                        showKept();
                    } else {
                        MyApplication.setToast(response.getMsg());
                    }
                }
            });
        }
    }
}
