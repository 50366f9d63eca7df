/*
 * One shared OkHttpClient with 10-second connect and read limits serves every request. build turns
 * the gathered URL and parameters into a GET wrapped in RequestCall. That call runs once, either
 * asynchronously with string callbacks or blocking with execute.
 */
package app.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.retrofit.RetrofitClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GET requests outside Retrofit: client().url(..).addParam(..).build(), then enqueue or
 * execute. Parameters go into the query string. Requests pass the base-url setting like the rest
 * of the app's network layer.
 */
public class HttpClientUtil {

    /**
     * Built once so all requests share OkHttp's connection pool and threads.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpClientUtil() {
    }

    public static RequestBuilder client() {
        return new RequestBuilder();
    }

    /**
     * Callback of enqueue. Both methods run on OkHttp's thread, not the main thread.
     */
    public interface StringCallback {

        /**
         * @param error the exception's message, or "" when it has none
         */
        void onFailure(Call call, String error);

        /**
         * @param response the whole response body, whatever the HTTP status
         */
        void onResponse(Call call, String response);
    }

    public static class RequestBuilder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in the order added. Adding a key twice keeps the later
         * value in the first key's position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            // HttpUrl.get throws IllegalArgumentException for a URL that is not a valid http or
            // https address, so a bad url fails here, before any request.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values and appends them after any
                // query already in url.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            okhttp3.Request request = new okhttp3.Request.Builder().url(urlBuilder.build()).get().build();
            // An OkHttp Call can run only once, so each build allows one use of enqueue or
            // execute.
            return new RequestCall(okHttpClient.newCall(request));
        }
    }

    public static class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        public void enqueue(final StringCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls onFailure for network errors and cancellation; HTTP error
                    // statuses arrive through onResponse.
                    callback.onFailure(call, e.getMessage() == null ? "" : e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // try-with-resources closes the body after the callback returns, which frees
                    // the connection.
                    try (ResponseBody body = response.body()) {
                        callback.onResponse(call, body == null ? "" : body.string());
                    }
                }
            });
        }

        /**
         * Blocks until the response arrives, so never on the main thread.
         */
        public String execute() throws IOException {
            // Unlike HttpUtil.get, a non-2xx status is not an error here; its body is returned
            // like any other.
            try (Response response = call.execute(); ResponseBody body = response.body()) {
                return body == null ? "" : body.string();
            }
        }
    }
}
