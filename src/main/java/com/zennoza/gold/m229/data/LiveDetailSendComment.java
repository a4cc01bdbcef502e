package com.zennoza.gold.m229.data;

/**
 * Result of sending a comment: code 0 is success, msg the server's text ("" when none).
 */
public class LiveDetailSendComment {
    private int code;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
