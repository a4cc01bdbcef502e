// Stand-in for the Sina Weibo SDK 3.x share API (com.sina.weibo.sdk; not served by any registry): a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
