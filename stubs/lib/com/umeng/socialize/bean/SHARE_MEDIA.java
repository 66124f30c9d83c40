package com.umeng.socialize.bean;

/** Stand-in for Umeng's SHARE_MEDIA platforms (not served by the registry). */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}
