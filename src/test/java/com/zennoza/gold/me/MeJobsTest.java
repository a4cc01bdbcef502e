/*
 * Drives the Me tab and the screens it leads to: each row's target, registering, then logging in
 * and out, settings that persist, the settings screens started directly and the broadcasts they
 * send, feedback, and the article share board. MeUi gives the tab, taps a row and returns its
 * title, types, taps and hands back the next intent started, which Host.start then launches, as a
 * tap would. Results are checked through LoginUtils, PreferenceUtil and Robolectric's shadows of
 * toasts, dialogs, notifications and broadcasts.
 */
package com.zennoza.gold.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m121.ui.AlertBoxA;
import com.zennoza.gold.m121.ui.MsgBoxA;
import com.zennoza.gold.m125.ui.PriceSettingA;
import com.zennoza.gold.m131.ui.NewsCollectionA;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m152.ui.AppHelpA;
import com.zennoza.gold.m152.ui.AppPushSettingA;
import com.zennoza.gold.m152.ui.AppSetting7x24NewsA;
import com.zennoza.gold.m152.ui.AppSettingA;
import com.zennoza.gold.m152.ui.AppSettingA2;
import com.zennoza.gold.m152.ui.AppSettingNotifyA;
import com.zennoza.gold.m152.ui.AppSettingSoundsA;
import com.zennoza.gold.m152.ui.AppSuggestA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m218.ui.AskMainA;
import com.zennoza.gold.trading.tactivitys.TMainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab and what it leads to: account, settings, feedback; and the share board. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeJobsTest {

    /**
     * The application is shared by the tests for preference reads and shadow lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each row of the Me tab opens its screen. */
    @Test
    public void meTabRowsOpenTheirScreens() {
        Activity me = MeUi.meTab();
        // The order follows the tab's rows from the top, so index i is the row passed to tapRow.
        Class<?>[] screens = {UserLoginA.class, MsgBoxA.class, AlertBoxA.class, NewsCollectionA.class,
                AskMainA.class, TMainA.class, PriceSettingA.class, AppSettingA.class};
        for (int i = 0; i < screens.length; i++) {
            String title = MeUi.tapRow(me, i);
            // The row's title is used as the failure message, naming the row that opened the wrong
            // screen.
            assertEquals(title, screens[i].getName(), MeUi.next(me).getComponent().getClassName());
        }
    }

    /** Register on the login screen (verify code by "SMS"), which logs in; the Me tab then logs out. */
    @Test
    public void registerLogsInAndMeTabLogsOut() {
        Activity me = MeUi.meTab();
        MeUi.tapRow(me, 0);
        Activity login = Host.start(MeUi.next(me));
        // Eleven digits: 139 plus nanoTime mod 100000000, padded to eight; a remainder of 23456789
        // gives 13923456789, and the number differs between runs.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        MeUi.tap(login, R.id.button_register);
        MeUi.type(login, R.id.editText_phone, mobile);
        MeUi.type(login, R.id.editText_password, "gold2024");
        MeUi.type(login, R.id.editText_nickname, "金友测试");
        MeUi.tap(login, R.id.button_get_code);
        assertTrue(MeUi.toasted("验证码已发送"));
        String sms = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The code is the text after the full-width colon in the toast; with no colon, indexOf
        // gives -1 and the whole text is typed.
        MeUi.type(login, R.id.editText_code, sms.substring(sms.indexOf('：') + 1));
        MeUi.tap(login, R.id.button_login);
        // The login screen finishing is the sign that registration succeeded.
        assertTrue(Host.waitFor(login::isFinishing));
        assertTrue(LoginUtils.isLoggedIn(app));
        assertEquals(mobile, LoginUtils.getUsername(app));
        assertEquals("金友测试", LoginUtils.getNickname(app));

        MeUi.tapRow(me, 0);   // logged in: the account row asks to log out
        // Once logged in, the account row starts no screen and shows a confirm dialog instead.
        assertNull(Host.nextStarted(me));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(LoginUtils.isLoggedIn(app));
        // After logout the row's title is the login label again, and tapping it opens the login
        // screen.
        assertEquals("登录", MeUi.tapRow(me, 0));
        assertEquals(UserLoginA.class.getName(), MeUi.next(me).getComponent().getClassName());
    }

    /** The settings screen (Me tab, 设置) and its notify screen keep a changed setting when opened again. */
    @Test
    public void settingsKeepChanges() {
        Activity me = MeUi.meTab();
        // Row 7 is the settings row, matching the last entry of the first test's screen list.
        MeUi.tapRow(me, 7);
        Intent settingsIntent = MeUi.next(me);
        Activity settings = Host.start(settingsIntent);
        MeUi.tap(settings, R.id.tv7x24news);
        assertEquals(AppSetting7x24NewsA.class.getName(), MeUi.next(settings).getComponent().getClassName());
        MeUi.tap(settings, R.id.tvnotify);
        Intent notifyIntent = MeUi.next(settings);
        assertEquals(AppSettingNotifyA.class.getName(), notifyIntent.getComponent().getClassName());

        assertFalse(PreferenceUtil.isDarkMode(app));
        MeUi.tap(settings, R.id.switch_night);
        settings.finish();
        // The screen is started again from the same intent, so the switch state can only come from
        // the saved setting.
        assertTrue(((CompoundButton) Host.start(settingsIntent).findViewById(R.id.switch_night)).isChecked());

        Activity notify = Host.start(notifyIntent);
        // The starting state is read from the screen, so the test holds whichever default the
        // notify setting has.
        boolean was = ((CompoundButton) notify.findViewById(R.id.switch_notify_news)).isChecked();
        MeUi.tap(notify, R.id.switch_notify_news);
        notify.finish();
        assertEquals(!was, PreferenceUtil.isNotifyEnabledFor(app, "news"));
        assertEquals(!was, ((CompoundButton) Host.start(notifyIntent).findViewById(R.id.switch_notify_news)).isChecked());
    }

    /** The manifest's other settings screens, started directly: widget refresh, reading voice, push check. */
    @Test
    public void alternativePushAndVoiceSettings() {
        Activity settings2 = Host.start(AppSettingA2.class);
        MeUi.tap(settings2, R.id.rb_refresh_10s);
        // The 10 s option is stored as the string "10".
        assertEquals("10", PreferenceUtil.getAppWidgetRefresh(app));
        // lastBroadcast gives the action of the most recent broadcast, so this checks what the
        // refresh choice sent.
        assertEquals("com.zennoza.gold.automaticWidgetSyncButtonClick", lastBroadcast());

        MeUi.tap(settings2, R.id.ll_voice);
        Activity sounds = Host.start(MeUi.next(settings2));
        assertEquals(AppSettingSoundsA.class, sounds.getClass());
        MeUi.tap(sounds, R.id.rb_male_voice);
        assertEquals(AppSettingSoundsA.VOICE_MALE, PreferenceUtil.getLiveReadVoice(app));
        // Choosing a voice both stores it and broadcasts this action.
        assertEquals("com.zennoza.gold.m132.service.tts.readvoice", lastBroadcast());

        Activity push = Host.start(AppPushSettingA.class);
        assertEquals("正常", ((TextView) push.findViewById(R.id.check_1)).getText().toString());
        MeUi.tap(push, R.id.layout_test);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test row posts exactly one notification and marks the check as sent.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("已发送", ((TextView) push.findViewById(R.id.check_test)).getText().toString());
    }

    /** Settings -> 我的帮助 -> 意见反馈 sends the text to the server, which takes it. */
    @Test
    public void feedbackIsSent() {
        Activity settings = Host.start(AppSettingA.class);
        MeUi.tap(settings, R.id.layout_help);
        Activity help = Host.start(MeUi.next(settings));
        assertEquals(AppHelpA.class, help.getClass());
        MeUi.tap(help, R.id.tv_suggust);
        Activity suggest = Host.start(MeUi.next(help));
        assertEquals(AppSuggestA.class, suggest.getClass());
        MeUi.type(suggest, R.id.submitContent, "希望增加白银的价格预警");
        MeUi.type(suggest, R.id.edit_phone, "13800000000");
        MeUi.tap(suggest, R.id.submitButton);
        assertTrue(Host.waitFor(suggest::isFinishing));
        assertTrue(MeUi.toasted("提交成功"));
    }

    /** The article's share button opens the share board; 更多 hands the article link to the system chooser. */
    @Test
    public void articleShareBoardSharesLink() {
        // Storage permissions are granted up front, so the share flow runs without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(app, NewsDetailA.class);   // as Navigator.openNewsDetail builds it for a home-feed row
        open.putExtra("news_id", "1008");
        open.putExtra("news_title", "金价站上2030美元 避险需求升温");
        open.putExtra("news_column", "FX01");
        Activity article = Host.start(open);
        MeUi.tap(article, R.id.news_share);
        // The share board is a dialog; the wait ends once the latest dialog exists and is showing.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog board = ShadowDialog.getLatestDialog();
        board.findViewById(R.id.ll_share_more).performClick();
        Host.settle();
        // The chooser wraps the real share intent in EXTRA_INTENT, whose text must begin with the
        // article title and hold its id and the share parameter.
        Intent chooser = MeUi.next(article);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("金价站上2030美元") && text.contains("1008") && text.contains("share=android"));
    }

    private String lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns null when nothing has been broadcast, so callers get a failed comparison rather
        // than an exception.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }
}
