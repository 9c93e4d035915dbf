// Stand-in for the Umeng share SDK's SHARE_MEDIA (share / third-party sign-in is a service not rebuilt): the platforms the
// app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
