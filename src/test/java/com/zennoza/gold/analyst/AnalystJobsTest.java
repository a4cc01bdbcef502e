package com.zennoza.gold.analyst;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.zennoza.gold.R;
import com.zennoza.gold.analyst.fragment.notice.AnalystNoticeF;
import com.zennoza.gold.analyst.fragment.strategy.AnalystStrategyFragment;
import com.zennoza.gold.analyst.fragment.strategy.StrategyAnalystItemF;
import com.zennoza.gold.analyst.fragment.strategy.TeacherAnalystItemF;
import com.zennoza.gold.analyst.tools.AnalystRepository;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.m151.ui.MainMyselfA;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.fragment.analyst.ADSAnswerF;
import com.zennoza.gold.m218.fragment.analyst.ADSCommentF;
import com.zennoza.gold.m218.fragment.analyst.ADSCommentF2;
import com.zennoza.gold.m218.fragment.analyst.ADSStrategyF;
import com.zennoza.gold.m218.fragment.analyst.AnalystDetailListF;
import com.zennoza.gold.m218.fragment.manage.AnalystManageKeepedStrategyAnalF;
import com.zennoza.gold.m218.fragment.manage.AnalystManageTabF;
import com.zennoza.gold.m218.listener.LoadCallback;
import com.zennoza.gold.m218.response.ProfitListResponse;
import com.zennoza.gold.m218.ui.AnalystDetailA;
import com.zennoza.gold.m218.ui.AnalystHomepageA;
import com.zennoza.gold.m218.ui.AskMainA;
import com.zennoza.gold.m218.ui.StrategyDetailA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The analyst hub of the Me tab and an analyst's pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalystJobsTest {

    /** The Me tab's row opens the hub, whose strategy tab lists the strategy analysts of the first type. */
    @Test
    public void meTabOpensHubWithStrategyAnalysts() {
        Activity hub = Host.start(meRow(4));
        assertEquals(AskMainA.class, hub.getClass());
        shows(hub, "策略", "名师", "答疑", "管理", "购买排行", "王立新", "(wanglx)", "12.4");
    }

    /** Logged in, a strategy row's 推荐 count recommends the analyst and a second tap takes it back; the row's state and count and the served count follow. */
    @Test
    public void strategyRowUpVoteRecommendsAndTakesBack() {
        logIn();
        FragmentActivity hub = (FragmentActivity) Host.start(meRow(4));
        shows(hub, "陈思远");
        RecyclerView rows = page(hub, StrategyAnalystItemF.class).getView().findViewById(R.id.recyclerView);
        String[] counts = {"87", "86"};
        int[] colors = {R.color.m218upvote_on, R.color.m218upvote_off};
        for (int i = 0; i < counts.length; i++) {
            String count = counts[i];
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.upVote).performClick();
            assertTrue(Host.waitFor(() -> count.equals(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.upVote)).getText().toString())));
            TextView upVote = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.upVote);
            assertEquals(hub.getResources().getColor(colors[i]), upVote.getCurrentTextColor());
            assertEquals(count, servedFavour(hub, 1));
        }
    }

    /** A star filter with no strategy analysts (三星 of the first type) leaves no row of the previous list to tap; a filter with rows hides 暂无分析师数据 again. */
    @Test
    public void emptyStrategyFilterLeavesNoRows() {
        FragmentActivity hub = (FragmentActivity) Host.start(meRow(4));
        shows(hub, "陈思远");
        View strategies = page(hub, StrategyAnalystItemF.class).getView();
        ((RadioGroup) strategies.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        // the window lays itself out as it asks (Host.texts would lay it out anew)
        assertTrue(Host.waitFor(() -> strategies.findViewById(R.id.tv_no_data).isShown()));
        Host.settle();
        RecyclerView rows = strategies.findViewById(R.id.recyclerView);
        assertEquals(0, rows.getChildCount());
        // a filter with rows again takes 暂无分析师数据 away
        ((RadioGroup) strategies.findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        assertTrue(Host.waitFor(() -> rows.getChildCount() == 2));
        assertFalse(strategies.findViewById(R.id.tv_no_data).isShown());
    }

    /** The manage tab needs a login: logged out, it opens the login screen and the hub stays on its tab. */
    @Test
    public void manageTabAsksForLoginFirst() {
        FragmentActivity hub = (FragmentActivity) Host.start(AskMainA.class);
        TabLayout tabs = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(3).select();
        Host.settle();
        assertEquals(UserLoginA.class.getName(), Host.nextStarted(hub).getComponent().getClassName());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** Logged in, the analyst's detail shows the profile and strategies; on the homepage a question is asked, the analyst kept (the hub's 管理 lists him) and a comment posted. */
    @Test
    public void loggedInUserAsksKeepsAndComments() {
        logIn();
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), AnalystDetailA.class).putExtra("anal_id", "101").putExtra("type", "info"));
        shows(detail, "王立新", "[报告]黄金多单止盈公告");

        detail.findViewById(R.id.layout1).performClick();
        FragmentActivity home = (FragmentActivity) Host.start(Host.nextStarted(detail));
        assertEquals(AnalystHomepageA.class, home.getClass());
        ADSAnswerF ask = page(home, ADSAnswerF.class);
        ((EditText) ask.getView().findViewById(R.id.et_comment)).setText("金价还能涨吗");
        ask.getView().findViewById(R.id.btn_comment).performClick();
        assertTrue(Host.waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast())));

        home.findViewById(R.id.collectLayout).performClick();
        ImageView kept = home.findViewById(R.id.collect);
        assertTrue(Host.waitFor(() -> shadowOf(kept.getDrawable()).getCreatedFromResId() == R.drawable.m131icon_webview_keep_on));
        FragmentActivity hub = (FragmentActivity) Host.start(AskMainA.class);
        ((TabLayout) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.tablayout)).getTabAt(3).select();
        Host.settle();
        ((ViewPager) page(hub, AnalystManageTabF.class).getView().findViewById(R.id.viewpager)).setCurrentItem(2);   // 我的收藏
        Host.settle();
        View keptList = page(hub, AnalystManageKeepedStrategyAnalF.class).getView();
        assertTrue(Host.texts(keptList).toString(), Host.waitFor(() -> Host.texts(keptList).containsAll(Arrays.asList("王立新", "取消收藏"))));

        ADSCommentF2 comments = page(home, ADSCommentF2.class);
        ((EditText) comments.getView().findViewById(R.id.et_comment)).setText("讲得很清楚");
        comments.getView().findViewById(R.id.btn_comment).performClick();
        assertTrue(Host.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast())));
        comments.onRefresh();
        assertTrue(Host.waitFor(() -> Host.texts(comments.getView()).contains("讲得很清楚")));
    }

    /** An answer-only teacher's homepage has no strategy pages; logged out, asking a question opens the login screen. */
    @Test
    public void answerTeacherPagesAndAskingNeedsLogin() {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), AnalystHomepageA.class).putExtra("anal_id", "201"));
        ADSAnswerF ask = page(home, ADSAnswerF.class);
        shows(home, "赵明", "答疑", "观点", "评论", "黄金2030能追多吗？");
        assertFalse(Host.texts(home).contains("策略评论"));
        ((EditText) ask.getView().findViewById(R.id.et_comment)).setText("原油怎么看");
        ask.getView().findViewById(R.id.btn_comment).performClick();
        assertEquals(UserLoginA.class.getName(), Host.nextStarted(home).getComponent().getClassName());
    }

    /** Back on 王立新's homepage from 陈思远's, his 策略评论 and 策略 pages, pulled to refresh, show his own comments and types again. */
    @Test
    public void homepageBackFromAnotherAnalystShowsItsOwn() {
        ActivityController<AnalystHomepageA> first = Robolectric.buildActivity(AnalystHomepageA.class, new Intent(RuntimeEnvironment.getApplication(), AnalystHomepageA.class).putExtra("anal_id", "101")).setup();
        ADSCommentF comments = page(first.get(), ADSCommentF.class);
        ADSStrategyF strategies = page(first.get(), ADSStrategyF.class);
        shows(first.get(), "王老师的策略很稳，跟了三个月了。");
        first.pause().stop();
        ActivityController<AnalystHomepageA> second = Robolectric.buildActivity(AnalystHomepageA.class, new Intent(RuntimeEnvironment.getApplication(), AnalystHomepageA.class).putExtra("anal_id", "102")).setup();
        shows(second.get(), "原油报告很及时。");
        Host.settle();   // its 策略 page's first load (a second after it opens) ends
        // back: the second homepage finishes and the first comes to the front again
        second.get().finish();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        Host.settle();

        comments.onRefresh();
        shows(first.get(), "王老师的策略很稳，跟了三个月了。");
        assertFalse(Host.texts(first.get()).contains("原油报告很及时。"));
        strategies.onRefresh();
        Host.settle();
        ((TabLayout) strategies.getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        shows(first.get(), "· [报告]白银周度策略");
    }

    /** A homepage left within a second of opening: its 策略 page's pending rebuild does not run on the left page. */
    @Test
    public void homepageLeftAtOnce() {
        ActivityController<AnalystHomepageA> home = Robolectric.buildActivity(AnalystHomepageA.class, new Intent(RuntimeEnvironment.getApplication(), AnalystHomepageA.class).putExtra("anal_id", "101")).setup();
        page(home.get(), ADSStrategyF.class);
        home.get().finish();
        home.pause().stop().destroy();
        Host.settle();
    }

    /** 答疑's 外汇 tab picked while a pull to refresh still loads 黄金 shows 外汇's question once that load ends. */
    @Test
    public void answerTabPickedWhileLoadingShowsItsQuestions() {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), AnalystHomepageA.class).putExtra("anal_id", "201"));
        ADSAnswerF ask = page(home, ADSAnswerF.class);
        shows(home, "黄金2030能追多吗？");
        ask.onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the refresh's request for 黄金 goes out
        ((TabLayout) ask.getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        assertTrue(Host.waitFor(() -> Host.texts(ask.getView()).contains("欧元还会跌吗？")));
    }

    /** 名师: on first open each teacher of the first type shows once; a star filter shows only its teachers. */
    @Test
    public void teacherFilterShowsOnlyItsTeachers() {
        FragmentActivity hub = (FragmentActivity) Host.start(AskMainA.class);
        View teachers = page(hub, TeacherAnalystItemF.class).getView();
        RecyclerView list = teachers.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() > 0));
        Host.settle();
        assertEquals(3, list.getAdapter().getItemCount());

        RadioGroup filters = teachers.findViewById(R.id.radioGroup);
        assertEquals("四星", ((RadioButton) filters.getChildAt(2)).getText().toString());
        filters.getChildAt(2).performClick();
        Host.settle();
        Host.layout(teachers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).containsAll(Arrays.asList("陈思远", "赵明")));
    }

    /** 名师: the 黄金 page left on a filter with no teachers (三星) for 白银 and back still shows one filter row. */
    @Test
    public void teacherFilterRowStaysSingle() {
        FragmentActivity hub = (FragmentActivity) Host.start(meRow(4));
        ((TabLayout) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        RadioGroup filters = page(hub, TeacherAnalystItemF.class).getView().findViewById(R.id.radioGroup);
        assertTrue(Host.waitFor(() -> filters.getChildCount() == 4));
        filters.getChildAt(3).performClick();
        Host.settle();
        ViewPager types = page(hub, AnalystStrategyFragment.class).getView().findViewById(R.id.viewpager);
        types.setCurrentItem(1);
        Host.settle();
        types.setCurrentItem(0);
        Host.settle();
        assertEquals(Arrays.asList("全部", "五星", "四星", "三星"), Host.texts(filters));
    }

    /** The hub left before its strategy types come: the answer builds no pager on the left 综合 page. */
    @Test
    public void strategyPageLeftBeforeItsTypes() {
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(io -> held);   // the hub's requests wait until it is left
        try {
            ActivityController<AskMainA> hub = Robolectric.buildActivity(AskMainA.class).setup();
            page(hub.get(), AnalystStrategyFragment.class);
            hub.pause().stop().destroy();
        } finally {
            RxJavaHooks.reset();
        }
        held.triggerActions();
        Host.settle();
    }

    /** 盈亏公告: a notice's 收藏 keeps it in the favourites, a second tap removes it. */
    @Test
    public void noticeKeepItemKeepsAndRemoves() {
        FragmentActivity hub = (FragmentActivity) Host.start(AskMainA.class);
        ListView notices = page(hub, AnalystNoticeF.class).getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> notices.getCount() > 0));
        notices.performItemClick(null, 0, 0);
        Activity notice = Host.start(Host.nextStarted(hub));
        Menu menu = shadowOf(notice).getOptionsMenu();
        MenuItem keep = menu.findItem(R.id.menu_keep_news);
        assertTrue(keep.isVisible());
        NewsDao favourites = new NewsDao(notice, "news_column_magzine");
        menu.performIdentifierAction(R.id.menu_keep_news, 0);
        assertEquals(Arrays.asList("7001"), favourites.getKeepedNewsIds());
        assertEquals("取消收藏", keep.getTitle().toString());
        menu.performIdentifierAction(R.id.menu_keep_news, 0);
        assertTrue(favourites.getKeepedNewsIds().isEmpty());
    }

    /** A strategy report row on an analyst's detail opens the strategy detail with its report address, which offers no 收藏. */
    @Test
    public void analystStrategyRowOpensDetail() {
        Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), AnalystDetailA.class).putExtra("anal_id", "101").putExtra("type", "info"));
        shows(detail, "[报告]黄金多单止盈公告");
        RecyclerView rows = page((FragmentActivity) detail, AnalystDetailListF.class).getView().findViewById(R.id.recyclerView);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Host.nextStarted(detail);
        assertEquals(StrategyDetailA.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("news_url").contains("strategy_detail.php") && next.getStringExtra("news_url").contains("&id=5001&"));
        Activity strategy = Host.start(next);
        assertFalse(shadowOf(strategy).getOptionsMenu().findItem(R.id.menu_keep_news).isVisible());
    }

    /** The intent that a row of the Me tab (MainA's tab 5, started as the tab host starts it) starts. */
    static Intent meRow(int row) {
        Activity me = Host.start(MainMyselfA.class);
        ListView rows = me.findViewById(R.id.listview);
        rows.performItemClick(null, row, row);
        return Host.nextStarted(me);
    }

    /** The up-vote count of the strategy list's row as the stand-in serves it now. */
    private static String servedFavour(Context context, int row) {
        List<ProfitListResponse.ProfitAnalyst> served = new ArrayList<>();
        AnalystRepository.getInstance().loadStrategies(context, "1", null, new LoadCallback<ProfitListResponse.ProfitAnalyst>() {
            @Override
            public void onSuccess(List<ProfitListResponse.ProfitAnalyst> data, int page) {
                served.addAll(data);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        assertTrue(Host.waitFor(() -> !served.isEmpty()));
        return served.get(row).getFavour();
    }

    /** Logs in through the login screen (user/login.php of the stand-in). */
    static void logIn() {
        Activity login = Host.start(meRow(0));
        ((EditText) login.findViewById(R.id.editText_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.editText_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(Host.waitFor(() -> LoginUtils.isLoggedIn(login)));
    }

    private static void shows(Activity activity, String... texts) {
        if (!Host.waitFor(() -> Host.texts(activity).containsAll(Arrays.asList(texts)))) {
            fail(Arrays.toString(texts) + " not all in " + Host.texts(activity));
        }
    }

    private static <T extends Fragment> T page(FragmentActivity host, Class<T> type) {
        Host.waitFor(() -> find(host, type) != null && find(host, type).getView() != null);
        return find(host, type);
    }

    private static <T extends Fragment> T find(FragmentActivity host, Class<T> type) {
        return find(host.getSupportFragmentManager(), type);
    }

    /** The first fragment of the type, also among the pages that fragments hold. */
    private static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
