package com.renrobex.station.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrobex.station.App;
import com.renrobex.station.bean.entity.PrivacyMobileBean;
import com.renrobex.station.bean.entity.PrivacyMobileBeanPlatform;
import com.renrobex.station.http.callback.PrivacyResultCallback;
import com.renrobex.station.http.callback.PrivacyResultCallback.ResultStatus;

import java.io.IOException;

import app.core.ApiEndpoints;
import app.net.retrofit.RetrofitClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 隐私号查询: asks the server for the privacy (hidden) number printed on a waybill. Every lookup posts
 * the waybill number and answers on OkHttp's thread with SUCCESS and the bean when the server found
 * a privacy number for it (is_private 1), ERROR with the server's message when it did not, and FAIL
 * when the request itself failed.
 */
public class PrivacyMobileUtil {

    /**
     * 隐私单类型: the stype the server and the stock-in request use; 0 is an ordinary number.
     */
    public enum PrivacyType {
        PrivacyTypeNormal(0),
        PrivacyTypeCN_PDD(1),
        PrivacyTypeKS(2),
        PrivacyTypeDouYin(3),
        PrivacyTypeJD(4),
        PrivacyTypeYT(5),
        PrivacyTypeYD(6),
        PrivacyTypeZT(7),
        PrivacyTypeJT(8),
        PrivacyTypeST(9),
        Other(99);

        private final int privacyType;

        PrivacyType(int privacyType) {
            this.privacyType = privacyType;
        }

        public int getPrivacyType() {
            return privacyType;
        }

        public String getStringPrivacyType() {
            return String.valueOf(privacyType);
        }

        //未知的类型按其他第三方处理
        public static PrivacyType typeOf(int privacyType) {
            for (PrivacyType type : values()) {
                if (type.privacyType == privacyType) {
                    return type;
                }
            }
            return Other;
        }
    }

    private static volatile OkHttpClient client;

    private PrivacyMobileUtil() {
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (PrivacyMobileUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR).build();
                }
            }
        }
        return client;
    }

    //圆通
    public static void getYtPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "yt", -1, PrivacyMobileBean.class, callback);
    }

    //韵达
    public static void getYdPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "yd", -1, PrivacyMobileBean.class, callback);
    }

    //中通
    public static void getZtPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "zt", -1, PrivacyMobileBean.class, callback);
    }

    //极兔
    public static void getJtPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "jt", -1, PrivacyMobileBean.class, callback);
    }

    //京东
    public static void getJdPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "jd", -1, PrivacyMobileBean.class, callback);
    }

    //申通
    public static void getStPrivacyMobile(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "st", -1, PrivacyMobileBean.class, callback);
    }

    //点击获取隐私单
    public static void getPrivacyMobileByClick(String ticketNo, int type, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_CLICK_GET_PRIVATE_PATH, ticketNo, "click", type, PrivacyMobileBean.class, callback);
    }

    //扫码获取隐私单
    public static void getPrivacyMobileByScan(String ticketNo, int type, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_SCAN_GET_PRIVATE_PATH, ticketNo, "scan", type, PrivacyMobileBean.class, callback);
    }

    //菜鸟
    public static void queryCainiaoPrivacy(String ticketNo, int type, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_CAINIAO_PATH, ticketNo, "cn", type, PrivacyMobileBean.class, callback);
    }

    //拼多多
    public static void queryPddPrivacy(String ticketNo, int type, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_PDD_PATH, ticketNo, "pdd", type, PrivacyMobileBean.class, callback);
    }

    //快手
    public static void queryKuaishouPrivacy(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_KUAISHOU_PACKAGE_PATH, ticketNo, "ks", -1, PrivacyMobileBean.class, callback);
    }

    //京东电子面单
    public static void queryJdPrivacy(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_JD_PATH, ticketNo, "jd", -1, PrivacyMobileBean.class, callback);
    }

    //抖音
    public static void queryDouyinPrivacy(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_BYTEDANCE_PACKAGE_PATH, ticketNo, "dy", -1, PrivacyMobileBean.class, callback);
    }

    //平台快递
    public static void queryPlatformPrivacy(String ticketNo, PrivacyResultCallback callback) {
        query(ApiEndpoints.OPEN_IS_BELONG_PLATFORM_PATH, ticketNo, "platform", -1, PrivacyMobileBeanPlatform.class, callback);
    }

    private static void query(String path, String ticketNo, String channel, int type, Class<?> beanClass, PrivacyResultCallback callback) {
        FormBody.Builder body = new FormBody.Builder().add("ticket_no", ticketNo == null ? "" : ticketNo).add("express", channel);
        if (type >= 0) {
            body.add("type", String.valueOf(type));
        }
        Request.Builder request = new Request.Builder().url(ApiEndpoints.MOBILE_API_BASE_URL + path).post(body.build());
        String token = App.token();
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("token", token);
        }
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onResult(ResultStatus.FAIL, null, "网络异常", ticketNo, channel);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body() == null ? null : response.body().string();
                Object bean = null;
                try {
                    bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, beanClass);
                } catch (RuntimeException e) {
                    bean = null;
                }
                if (callback == null) return;
                if (bean instanceof PrivacyMobileBean) {
                    PrivacyMobileBean result = (PrivacyMobileBean) bean;
                    if (result.getCode() == 200 && result.getData() != null && result.getData().getIs_private() == 1) {
                        callback.onResult(ResultStatus.SUCCESS, result, result.getData().getMobile(), ticketOf(result.getData().getTicket_no(), ticketNo), channel);
                        return;
                    }
                    callback.onResult(ResultStatus.ERROR, result, result.getMessage(), ticketNo, channel);
                } else if (bean instanceof PrivacyMobileBeanPlatform) {
                    PrivacyMobileBeanPlatform result = (PrivacyMobileBeanPlatform) bean;
                    if (result.getCode() == 200 && result.getData() != null && result.getData().getIs_belong_platform() == 1) {
                        callback.onResult(ResultStatus.SUCCESS, result, result.getData().getMobile(), ticketOf(result.getData().getTicket_no(), ticketNo), channel);
                        return;
                    }
                    callback.onResult(ResultStatus.ERROR, result, result.getMessage(), ticketNo, channel);
                } else {
                    callback.onResult(ResultStatus.FAIL, null, "数据解析失败", ticketNo, channel);
                }
            }
        });
    }

    private static String ticketOf(String answered, String asked) {
        return TextUtils.isEmpty(answered) ? asked : answered;
    }
}
