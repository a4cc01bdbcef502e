// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): keeps the device's tags (no server: they are stored on the device).
package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TagManager implements ITagManager {
    private static final int MAX_TAGS = 1024;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TagManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    /** Adds the tags to the kept ones. */
    public void add(TCallBack callBack, String... tags) {
        Set<String> kept = getTags();
        kept.addAll(clean(tags));
        save(kept, callBack);
    }

    /** Removes the tags from the kept ones. */
    public void delete(TCallBack callBack, String... tags) {
        Set<String> kept = getTags();
        kept.removeAll(clean(tags));
        save(kept, callBack);
    }

    /** Replaces all kept tags with these. */
    public void update(TCallBack callBack, String[] tags) {
        save(clean(tags), callBack);
    }

    /** The tags currently kept for this device. */
    public Set<String> getTags() {
        return new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
    }

    private static Set<String> clean(String[] tags) {
        Set<String> set = new HashSet<String>();
        if (tags != null) {
            for (String tag : Arrays.asList(tags)) {
                if (tag != null && tag.trim().length() > 0) {
                    set.add(tag.trim());
                }
            }
        }
        return set;
    }

    private void save(final Set<String> tags, final TCallBack callBack) {
        prefs.edit().putStringSet("tags", tags).apply();
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callBack.onMessage(true, new ITagManager.Result("ok", MAX_TAGS - tags.size()));
                }
            });
        }
    }
}
