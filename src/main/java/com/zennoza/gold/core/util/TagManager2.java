/*
 * Writes Android debug log lines under a fixed tag through one lazily created instance.
 */
package com.zennoza.gold.core.util;

import android.util.Log;

import java.util.Hashtable;

public class TagManager2 {

    private static TagManager2 instance;
    private String tag;

    private static Hashtable<String, TagManager2> instances = new Hashtable<String, TagManager2>();

    private TagManager2(String tag) {
        this.tag = tag;
    }

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static TagManager2 getInstance() {
        if (instance == null) {
            instance = new TagManager2("@htOkHttp@");
        }
        return instance;
    }

    public void putTag(String url, Object tag) {

    }

    public void addTag(Object tag) {

    }

    public void cancelTag(Object tag) {
    }

    /**
     * Debug log line under this manager's tag.
     */
    public void debug(String msg) {
        Log.d(tag, msg);
    }

    /**
     * Same as debug: writes one debug-level line under the instance's tag.
     */
    public void log(String msg) {
        debug(msg);
    }
}
