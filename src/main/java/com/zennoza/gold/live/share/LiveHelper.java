package com.zennoza.gold.live.share;

import android.app.Activity;
import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.api.LiveApi;
import com.zennoza.gold.live.api.RetrofitClient;
import com.zennoza.gold.sharedialog.ShareDialog;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Sharing of a video and counting its views. A video is named by vc, vs, fid and vid as in
 * LiveApi.
 */
public class LiveHelper {

    /** Counts one view of the video on the server; the answer and failures are ignored. */
    public static void recordPageView(Context context, String viewCode, String section, String feedId, String videoId) {
        String deviceId = SignUtil.getDeviceId(context);
        String sign = SignUtil.sign(viewCode + section + feedId + videoId + deviceId);
        RetrofitClient.getInstance().createService(LiveApi.class)
                .recordPageView("YOUR_APP_KEY", viewCode, section, feedId, videoId, deviceId, sign)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void onNext(ResponseBody body) {
                        body.close();
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Opens the share dialog with the video's title and page. The ids name the video as in the
     * callers' other requests; the dialog only needs its page.
     */
    public static void shareLive(Activity activity, String title, String shareUrl, String viewCode, String section,
                                 String feedId, String videoId) {
        ShareDialog dialog = new ShareDialog(activity, ShareDialog.TYPE_WEBPAGE, title);
        dialog.setUrl(shareUrl);
        dialog.setSummary(title);
        dialog.showDialog();
    }
}
