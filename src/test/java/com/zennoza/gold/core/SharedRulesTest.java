package com.zennoza.gold.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m152.ui.AppSettingA2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Rules that every area rests on: the request signature and clock, the quote addresses, the settings' defaults. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharedRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /** A signed request sends the server's time (kept from its last timestamp) and the lower-case MD5 signature over it; bad timestamps keep the offset. */
    @Test
    public void signedRequestCarriesServerTimeAndItsSignature() throws Exception {
        long server = System.currentTimeMillis() / 1000L + 3600;
        SignUtil.saveServerTime(app, String.valueOf(server));
        SignUtil.saveServerTime(app, "not a time");
        Uri url = Uri.parse(SignUtil.getConfigParams(app));
        long time = Long.parseLong(url.getQueryParameter("time"));
        assertTrue(time + " vs " + server, Math.abs(time - server) <= 2);
        assertEquals(md5("YOUR_SIGN_KEY" + time + "YOUR_SIGN_SALT"), url.getQueryParameter("key"));
    }

    /** Publish times of the server's current day show as time of day, older ones with their date; unknown day start always gives the date. */
    @Test
    public void publishTimeShowsDateOnlyBeforeToday() {
        long dayStart = SignUtil.parseTime("2024-05-10", "yyyy-MM-dd");
        String noon = String.valueOf(SignUtil.parseTimeSeconds("2024-05-10 12:30:00"));
        String before = String.valueOf(SignUtil.parseTimeSeconds("2024-05-09 23:59:00"));
        assertEquals("12:30", SignUtil.formatPublishTime(dayStart, noon));
        assertEquals("05-09 23:59", SignUtil.formatPublishTime(dayStart, before));
        assertEquals("05-10 12:30", SignUtil.formatPublishTime(-1, noon));
    }

    /** Quote addresses carry the sent values and are signed over them in the order sent, ending with time. */
    @Test
    public void quoteUrlsAreSignedOverTheirValues() throws Exception {
        String domain = HQ_NET.getDomain("hq");
        Uri custom = Uri.parse(HQ_NET.getUrlMarketCustom(domain, "WH|XAU", "100", HQ_NET.getKey("WH|XAU" + "100")).replace("|", "%7C"));
        assertEquals("WH|XAU", custom.getQueryParameter("code"));
        assertEquals(md5("YOUR_SIGN_KEYWH|XAU100YOUR_SIGN_SALT"), custom.getQueryParameter("key"));
        Uri kline = Uri.parse(HQ_NET.getUrlMarketKline(domain, "WH", "XAU", "day", "100", "k"));
        assertEquals(Uri.parse(domain).getPath() + "kline.php", kline.getPath());
        assertEquals("WH XAU day 100 k", kline.getQueryParameter("excode") + " " + kline.getQueryParameter("code") + " "
                + kline.getQueryParameter("type") + " " + kline.getQueryParameter("time") + " " + kline.getQueryParameter("key"));
    }

    /** A fresh install: pictures on; notifications off until push registers; night mode and Wi-Fi-only off, the female voice, no widget auto refresh. */
    @Test
    public void settingsOpenWithTheirDefaults() {
        Activity settings = Host.start(AppSettingA2.class);
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_news_pic)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_all_news_notify)).isChecked()); // no push token yet
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_night)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_wifi_pic)).isChecked());
        assertEquals("女音", ((TextView) settings.findViewById(R.id.tv_voice)).getText().toString());
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_refresh_none)).isChecked());
    }
}
