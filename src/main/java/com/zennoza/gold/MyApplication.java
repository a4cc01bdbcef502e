/*
 * Sets up process-wide state when the app process starts and shares it through static fields.
 * onCreate stores the instance and application context first, because the lifecycle callbacks, the
 * push setup and setToast all read the static context afterwards. It then registers activity
 * callbacks that keep the appIsBackround flag up to date, configures Umeng push with tags built
 * from the per-category notification settings, and opens the SQLite-backed DAO session. Other code
 * reaches this shared state through getInstances, getDaoSession, setToast and the static fields.
 */
package com.zennoza.gold;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zennoza.gold.core.util.TagManager2;
import com.zennoza.gold.common.push.NotificationClickHandler;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.quote.gen.DaoMaster;
import com.zennoza.gold.quote.gen.DaoSession;
import com.zennoza.gold.news.model2.NewsTypeNames;
import com.zennoza.gold.quote.Tools.RateDbHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate and null before that; setToast quietly does nothing while it is null.
     */
    public static Context context;
    public static MyApplication instances;
    private SQLiteDatabase database;
    private RateDbHelper dbHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public static final TagManager2 htlog= TagManager2.getInstance();
    /**
     * Debug log of the older screens (log, debug and error lines under one tag).
     */
    public static final AppLogger logger = new AppLogger();
    public static Toast toast;
    public static boolean isMianRunning = false;
    /**
     * Becomes true only when 1200 ms pass after an activity pause with no resume in between;
     * onActivityResumed clears it.
     */
    public static boolean appIsBackround = false;
    /**
     * Handler() binds to the looper of the thread that constructs the Application, so the flag is
     * written on that thread.
     */
    private Handler appHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // backgroundMsgWhat is a final int with a constant initializer, which is what
                // allows it as a case label even though it is declared below.
                case backgroundMsgWhat:
                    appIsBackround = true;
                    break;
            }
        }
    };
    private final int backgroundMsgWhat = 0x111;
    /**
     * Delay in milliseconds between an activity pause and marking the app as backgrounded.
     */
    private final int backgroundDelay = 1200;

    /**
     * Reuses one Toast, so rapid calls replace the visible text instead of queuing several toasts;
     * the create branch only runs if the toast from onCreate is gone.
     */
    public static void setToast(String value) {
        if (toast == null) {
            if (context == null) {
                return;
            }
            toast = Toast.makeText(context, value, Toast.LENGTH_SHORT);
        } else {
            toast.setText(value);
        }
        toast.show();
    }

    public static float getTextSize() {
        return PreferenceUtil.getThemeTextSize(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        // On API 24 and above this installs a VM policy built with no detections, which replaces
        // any VM policy set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        isMianRunning = false;
        context = getApplicationContext();
        // These calls must stay after context is assigned, because the push registration callback
        // reads the static context.
        registerActivityCallbacks();
        initUmengPush();
        initDaoSession();

        // reset TTSServerStart Flag
        SharedPreferences sharedPreferences = context.getSharedPreferences("tts_server_config", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("tts_server_start", false).apply();

        // Creates an empty toast up front so that later setToast calls take the reuse path.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * Whether the user has push notifications switched on in the app settings.
     */
    public boolean isPushEnabled() {
        return PreferenceUtil.isNotifyEnabled(this);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    private void initDaoSession() {
        // getWritableDatabase opens or creates the database and runs the helper's create and
        // upgrade hooks; until this runs, getDaoSession returns null.
        dbHelper = new RateDbHelper(this, "UerDB", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before code in secondary dex files is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }
    /**
     * umeng push config
     */
    public void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);

        // 设置免打扰时段
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        // 设置通知展示数量
        mPushAgent.setDisplayNotificationNumber(0);

        // 注册设备，成功后按用户设置更新推送标签
        mPushAgent.register(new IUmengRegisterCallback() {
            // Builds a pipe-joined tag string and splits it again: with codes {a, b, c} and only a
            // and c enabled, "a|c|" splits to [a, c] because split drops trailing empty parts;
            // with none enabled, "" splits to one empty string.
            @Override
            public void onSuccess(String deviceToken) {
                // 拼接用户开启提醒的分类作为标签
                String tagValue = "";
                String[] cCates = NewsTypeNames.categoryCodes;
                for (int i = 0; i < cCates.length; i++) {
                    String message = cCates[i];
                    boolean mState = PreferenceUtil.isNotifyEnabledFor(context,message);
                    if (mState) {
                        tagValue += message + "|";
                    }
                }
                // Sends the tag array to the push tag manager; the result callback ignores the
                // outcome.
                PushAgent.getInstance(context).getTagManager().update(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean b, ITagManager.Result result) {
                    }
                }, tagValue.split("\\|"));
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // Repeats the settings applied before register and adds a notification sound setting.
        mPushAgent.setDebugMode(false);

        // 设置免打扰时段
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        // 设置通知展示数量
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationPlaySound(0);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to the looper of the calling thread, so click tracking and the toast run
                // on a later pass rather than inside this callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                            setToast(msg.custom);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification = null;
                // Only builder_id 1 gets the custom notification; every other id falls back to the
                // handler's default.
                switch (msg.builder_id) {
                    case 1:
                        // Android vibration pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms,
                        // vibrate 1200 ms.
                        long[] vibrate = new long[] { 0, 1000, 1000, 1200 };
                        Uri sound = getSound(context, msg);
                        // Uses the device's default notification sound when the message supplies
                        // none.
                        if (sound == null)
                            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        builder.setContentTitle(msg.title).setAutoCancel(true).setContentText(msg.text)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setVibrate(vibrate).setSound(sound)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setLargeIcon(getLargeIcon(context, msg));
                        notification = builder.getNotification();
                        break;
                    default:
                        notification = super.getNotification(context, msg);
                        break;
                }
                return notification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        //通知点击
        NotificationClickHandler notificationClickHandler = new NotificationClickHandler();
        //添加友盟自定义通知点击事件
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }


    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStopped(Activity activity) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            // Cancels any pending background mark and clears the flag. When activity A opens B, A
            // pauses at t=0 and B resumes about 300 ms later, so the flag never flips.
            public void onActivityResumed(Activity activity) {
                if (appHandler.hasMessages(backgroundMsgWhat)) {
                    appHandler.removeMessages(backgroundMsgWhat);
                }
                if (appIsBackround) {
                    appIsBackround = false;
                }
            }

            // 延迟标记应用进入后台，若期间有界面恢复则取消
            public void onActivityPaused(Activity activity) {
                if (appHandler.hasMessages(backgroundMsgWhat)) {
                    appHandler.removeMessages(backgroundMsgWhat);
                }
                appHandler.sendEmptyMessageDelayed(backgroundMsgWhat,
                        backgroundDelay);
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Reports app start to the push agent each time any activity is created.
                PushAgent.getInstance(activity.getBaseContext()).onAppStart();
            }
        });
    }

    /**
     * Writes info, debug and error lines to logcat under the tag "MyApplication".
     */
    public static class AppLogger {
        private static final String TAG = "MyApplication";

        public void log(String msg) {
            android.util.Log.i(TAG, msg);
        }

        public void debug(String msg) {
            android.util.Log.d(TAG, msg);
        }

        public void error(String msg) {
            android.util.Log.e(TAG, msg);
        }
    }
}
