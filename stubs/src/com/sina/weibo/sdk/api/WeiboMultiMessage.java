// Stand-in for the Sina Weibo SDK 3.x share API (com.sina.weibo.sdk; not served by any registry): text, image and media of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
