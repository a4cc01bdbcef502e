// Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-era API; no registry serves it): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
