// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): a push message as delivered to the handlers.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    /** Payload of a custom (non-notification) message. */
    public String custom;
    /** Chooses the notification style in UmengMessageHandler.getNotification. */
    public int builder_id;
    /** "notification" or "custom". */
    public String display_type = "notification";
    /** What a click does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open = "go_app";
    public String url;
    public String activity;
    /** Name of a raw sound resource, or null for the default sound. */
    public String sound;
    public Map<String, String> extra = new HashMap<String, String>();
}
