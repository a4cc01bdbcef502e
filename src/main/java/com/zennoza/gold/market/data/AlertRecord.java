/*
 * A plain mutable holder: each of the four string fields is read and written through its own
 * accessor with no checks, so a field stays null until it is set, and the time is kept as text
 * without being parsed.
 */
package com.zennoza.gold.market.data;

/**
 * One triggered alert message of the message box: id, product name, text and time.
 */
public class AlertRecord {
    private String id;
    private String name;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
