package com.zennoza.gold.m225.data;

/**
 * EventBus message between PaiJiaA and PaijiaFragment. from names the sender ("activity" or
 * "fragment"); flag says what happened ("click", "visible", "invisible").
 */
public class MessageEvent {
    private String from;
    private String flag;

    public MessageEvent(String from, String flag) {
        this.from = from;
        this.flag = flag;
    }

    public String getFrom() {
        return from;
    }

    public String getFlag() {
        return flag;
    }
}
