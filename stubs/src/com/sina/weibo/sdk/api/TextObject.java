// Stand-in for the Sina Weibo SDK 3.x share API (com.sina.weibo.sdk; not served by any registry): shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
