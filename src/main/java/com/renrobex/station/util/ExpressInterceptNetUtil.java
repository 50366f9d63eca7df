package com.renrobex.station.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrobex.station.App;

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
 * 拦截件查询: asks the server whether a scanned waybill is intercepted before it is put into stock.
 * The listener hears, on OkHttp's thread, ERROR with the kind as result ("拦截件" blocks the parcel,
 * "提醒件" asks before going on, "TIP_TOAST" only shows the message), SUCCESS when nothing is set for
 * the waybill, and FAIL when the query itself failed (the stock-in then goes on).
 */
public class ExpressInterceptNetUtil {

    public enum ResultStatus {SUCCESS, ERROR, FAIL}

    public interface InterceptResultListener {
        void onResult(ResultStatus status, Object result, String title, String message);
    }

    private static volatile OkHttpClient client;

    private ExpressInterceptNetUtil() {
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (ExpressInterceptNetUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR).build();
                }
            }
        }
        return client;
    }

    /**
     * @param eid         快递公司id ("0" or "-1" when it is recognised from the waybill)
     * @param expressName 快递公司名称
     * @param exempt      the pickup-code postback of this company is open, so the server may waive
     *                    its platform interception
     * @param ticketNo    运单号
     */
    public static void checkIntercept(String eid, String expressName, boolean exempt, String ticketNo, InterceptResultListener listener) {
        FormBody.Builder body = new FormBody.Builder()
                .add("eid", eid == null ? "" : eid)
                .add("ename", expressName == null ? "" : expressName)
                .add("is_open", exempt ? "1" : "0")
                .add("ticket_no", ticketNo == null ? "" : ticketNo);
        Request.Builder request = new Request.Builder().url(ApiEndpoints.MOBILE_API_BASE_URL + ApiEndpoints.OPEN_INTERCEPT_PATH).post(body.build());
        String token = App.token();
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("token", token);
        }
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) listener.onResult(ResultStatus.FAIL, null, "", "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body() == null ? null : response.body().string();
                if (listener == null) return;
                JsonObject root = null;
                try {
                    JsonElement element = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json);
                    root = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    root = null;
                }
                if (root == null) {
                    listener.onResult(ResultStatus.FAIL, null, "", "数据解析失败");
                    return;
                }
                String message = text(root, "message");
                JsonObject data = root.has("data") && root.get("data").isJsonObject() ? root.getAsJsonObject("data") : null;
                String type = data == null ? "" : text(data, "type");
                if (TextUtils.isEmpty(type)) {
                    listener.onResult(ResultStatus.SUCCESS, null, "", message);
                    return;
                }
                String content = text(data, "content");
                listener.onResult(ResultStatus.ERROR, type, text(data, "title"), TextUtils.isEmpty(content) ? message : content);
            }
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
