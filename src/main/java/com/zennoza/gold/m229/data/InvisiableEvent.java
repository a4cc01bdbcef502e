package com.zennoza.gold.m229.data;

/**
 * EventBus message of HXJMainF to its HXJPlayerF pages: flag "visiable" or "invisiable", tag the
 * pages it is meant for ("hxj").
 */
public class InvisiableEvent {
    private String flag;
    private String tag;

    public InvisiableEvent(String flag, String tag) {
        this.flag = flag;
        this.tag = tag;
    }

    public String getFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }
}
