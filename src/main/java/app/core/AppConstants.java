/*
 * Holds app-wide settings as public static fields that are not final, so any code can reassign
 * them at run time.
 */
package app.core;

public class AppConstants {
    public static int appCode = 9;

    public static String appPrefix = "demo";

//    公用的token字段
    public static String tokenKey = "token";

    public static String signKey = "key";
    public static String protocolKey = "protocol";

//    微信 appId
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
}
