package com.zennoza.gold.m121.data;

/**
 * One price alert message of the message box: id, title ("exchange-name"), text and time.
 */
public class AlertMsg {
    private String _id;
    private String title;
    private String msg;
    private String time;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
