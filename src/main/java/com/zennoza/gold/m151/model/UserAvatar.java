package com.zennoza.gold.m151.model;

/**
 * Answer of the avatar upload: status and the address of the stored picture.
 */
public class UserAvatar {
    public String code;
    public String msg;
    public String user_img;
}
