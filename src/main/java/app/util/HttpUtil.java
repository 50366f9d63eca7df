/*
 * Runs one blocking GET on a shared client with 10-second limits and returns the body as text. Any
 * non-2xx status becomes an IOException.
 */
package app.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.net.retrofit.RetrofitClient;

/**
 * 同步HTTP请求，只能在子线程调用
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    /**
     * GET 请求，返回响应体文本；非2xx响应抛出IOException
     */
    public static String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        // Closing the Response also closes its body, after string() has read it in full.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The message carries the status code and URL; the error body is not read.
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }
}
