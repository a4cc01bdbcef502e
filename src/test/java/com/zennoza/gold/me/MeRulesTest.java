package com.zennoza.gold.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.zennoza.gold.R;
import com.zennoza.gold.expertcomment.share.ShareHelper;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m152.ui.AppHelpA;
import com.zennoza.gold.m152.ui.AppSettingA2;
import com.zennoza.gold.m152.ui.AppSuggestA;
import com.zennoza.gold.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Refusals and error paths of the account, feedback, settings and share jobs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A wrong password is refused by the server and leaves the user logged out; the right one logs in. */
    @Test
    public void wrongPasswordIsRefused() {
        Activity login = Host.start(UserLoginA.class);
        MeUi.type(login, R.id.editText_phone, "13800000000");
        MeUi.type(login, R.id.editText_password, "654321");
        MeUi.tap(login, R.id.button_login);
        assertTrue(MeUi.toasted("密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(LoginUtils.isLoggedIn(app));

        MeUi.type(login, R.id.editText_password, "123456");
        MeUi.tap(login, R.id.button_login);
        assertTrue(Host.waitFor(login::isFinishing));
        assertEquals("13800000000", LoginUtils.getUsername(app));
    }

    /** Registration needs the code that was sent, and a registered number cannot register again. */
    @Test
    public void registrationRefusesWrongCodeAndTakenNumber() {
        Activity login = Host.start(UserLoginA.class);
        MeUi.tap(login, R.id.button_register);
        MeUi.type(login, R.id.editText_phone, "13800000000");
        MeUi.tap(login, R.id.button_get_code);
        assertTrue(MeUi.toasted("该手机号已注册"));

        MeUi.type(login, R.id.editText_phone, String.format("137%08d", System.nanoTime() % 100000000L));
        MeUi.type(login, R.id.editText_password, "gold2024");
        MeUi.tap(login, R.id.button_get_code);
        assertTrue(MeUi.toasted("验证码已发送"));
        MeUi.type(login, R.id.editText_code, "1234567");   // codes have six digits: never the sent one
        MeUi.tap(login, R.id.button_login);
        assertTrue(MeUi.toasted("验证码错误"));
        assertFalse(LoginUtils.isLoggedIn(app));
    }

    /** Empty feedback is not sent: the form stays open with a hint. */
    @Test
    public void emptyFeedbackIsNotSent() {
        Activity suggest = Host.start(AppSuggestA.class);
        MeUi.type(suggest, R.id.submitContent, "   ");
        MeUi.tap(suggest, R.id.submitButton);
        assertTrue(MeUi.toasted("请输入您的意见或建议"));
        assertFalse(suggest.isFinishing());
    }

    /** Turning push on while the system blocks the app's notifications sets the switch back off and points to the system settings. */
    @Test
    public void pushSwitchNeedsSystemPermission() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity settings = Host.start(AppSettingA2.class);
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.switch_all_news_notify);
        push.performClick();
        Host.settle();
        assertFalse(push.isChecked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("　　请前往系统设置开启本应用通知", shadowOf(dialog).getMessage().toString());
    }

    /** Push turned on while the system allows the app's notifications is still on when the settings screen is opened again. */
    @Test
    public void pushSwitchStaysOn() {
        Activity settings = Host.start(AppSettingA2.class);
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.switch_all_news_notify);
        assertFalse(push.isChecked());
        push.performClick();
        Host.settle();
        settings.finish();
        assertTrue(((CompoundButton) Host.start(AppSettingA2.class).findViewById(R.id.switch_all_news_notify)).isChecked());
    }

    /** WeChat and QQ are not installed here: picking them tells so instead of sharing. */
    @Test
    public void shareTargetsNotInstalled() {
        Activity activity = Host.start(AppHelpA.class);
        ShareHelper.shareArticle(activity, "https://data.example/site/17/pinglun/news_detail.php?nid=1201", "点评");
        pick(R.id.ll_share_wx);
        assertTrue(MeUi.toasted("应用未安装"));
        ShareHelper.shareArticle(activity, "https://data.example/site/17/pinglun/news_detail.php?nid=1201", "点评");
        pick(R.id.ll_share_qq);
        assertTrue(MeUi.toasted("分享失败"));
    }

    /** WeChat's answer to a share comes back to wxapi.WXEntryActivity, which tells the user how it ended. */
    @Test
    public void weChatAnswerIsShown() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();   // what WeChat sends back, through the SDK's own channel
        answer.targetPkgName = app.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        MMessageActV2.send(app, answer);
        Intent intent = MeUi.next(null);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Host.start(intent);
        assertTrue(MeUi.toasted(app.getString(R.string.errcode_cancel)));
    }

    private static void pick(int target) {
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(target).performClick();
        Host.settle();
        assertFalse(board.isShowing());
    }
}
