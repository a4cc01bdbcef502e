/*
 * Asks the server for version information about the installed app through the shared ApiClient
 * service and passes the reply to a VersionCallback. The request carries package name, platform,
 * current version and device id, plus a signature SignUtil computes over them. showMessage selects
 * the mode variant of the endpoint, which takes an extra "1" argument. Thread scheduling is left
 * to ApiSubscriber.subscribeWithSchedulers.
 */
package com.zennoza.gold.m000.version;

import android.content.Context;

import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.SignUtil;

import rx.Subscriber;

public class VersionApi {
        //检查更新
        public static void requestVersionInfo(Context context,
                            final boolean showMessage, final VersionCallback callback){
            String version = AppVersion.getVersion(context);
            String packageName = context.getPackageName();
            String deviceId = SignUtil.getDeviceId(context);
            String os = "android";
            // The signed text is package name, "android", version and device id joined with no
            // separators, so changing their order or any value changes the signature.
            String sign = SignUtil.getSign(packageName + os +
                    version + deviceId);
            ApiSubscriber.subscribeWithSchedulers
                    (showMessage? ApiClient.getInstance().getService(context)
                                    .getAppVersionWithMode("YOUR_APP_KEY",
                                            packageName, os, version, deviceId, sign, "1"):
                            ApiClient.getInstance().getService(context)
                                    .getAppVersion("YOUR_APP_KEY",
                                            packageName, os, version, deviceId, sign),
                            new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to VersionInfo before delivery; errors
                            // reach the callback without the throwable.
                            deliverVersion((RestModel.VersionInfo)o);
                        }

                        @Override
                        public void onCompleted(){}

                        @Override
                        public void onError(Throwable throwable){
                            callback.onError();
                        }

                        public void deliverVersion(RestModel.VersionInfo versionInfo) {
                            callback.onVersionReceived(versionInfo);
                        }
                    });
        }
}
