// Plain stand-in for the Umeng share SDK's platform list: no share platform can be reached here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Far fewer platforms than the SDK's enum.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA
}
