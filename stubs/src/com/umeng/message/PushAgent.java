// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): the push client. There is no push server: register() makes and keeps a device token, and no message arrives unless code hands one to getMessageHandler().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;
    private int[] noDisturbMode = {23, 0, 7, 0};
    private int displayNotificationNumber;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        tagManager = new TagManager(context);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Makes a device token on the first call and keeps it; the callback gets it on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", "");
        if (token.length() == 0) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).putBoolean("enabled", true).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onSuccess(deviceToken);
                }
            });
        }
    }

    /** The kept device token, or "" before register(). */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void enable() {
        enable(null);
    }

    public void enable(final IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Counts app starts (the real SDK reports them to its server). */
    public void onAppStart() {
        prefs.edit().putInt("app_starts", prefs.getInt("app_starts", 0) + 1).apply();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
