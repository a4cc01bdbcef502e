package com.zennoza.gold.m229.data;

/**
 * A viewer's comment on a live video; publish is in seconds.
 */
public class LiveDetailCommentItem {
    private String id;
    private String nickname;
    private String question;
    private String publish;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQuestion() {
        return question;
    }

    public String getPublish() {
        return publish;
    }
}
