package com.zennoza.gold.m131.data;

/**
 * Reply of commentsend.php and attitude.php: code 0 is success, otherwise msg says why.
 */
public class sendCommentResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
