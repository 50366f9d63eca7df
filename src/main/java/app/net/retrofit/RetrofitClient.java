/*
 * Builds the OkHttp clients and Retrofit instances for the app's HTTP calls. Every client from
 * buildOkHttpClient uses one timeout for connect, write and read, a LoggingInterceptor as its Dns,
 * and BASE_URL_INTERCEPTOR ahead of any caller interceptors, so the URL is redirected before
 * anything else changes the request. createClient adds three interceptors on top: one puts the
 * params, a form content type and the token into the headers of requests that have a body, one
 * sets timeouts per URL, and one logs. createRetrofit pairs such a client with Gson conversion and
 * an RxJava2 call adapter.
 */
package app.net.retrofit;

import android.text.TextUtils;

import com.renrobex.station.App;
import com.renrobex.station.http.retrofit.HttpInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http.HttpRequest;
import app.core.base.http.encode.ParamValueEncoder;
import app.net.rx.HttpObserver;
import app.util.LoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import okio.GzipSink;
import okio.Okio;

public class RetrofitClient {

    /**
     * Created on the first getInstance call.
     */
    private static RetrofitClient instance;

    public static RetrofitClient getInstance() {
        // The second check, inside the lock, makes sure that threads racing past the first check
        // construct only one instance.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * The private constructor sets this, and createRetrofitWithClient reuses it on every call, so
     * whatever one call sets on it is still there for the next call.
     */
    private static Retrofit.Builder retrofitBuilder;

    /**
     * The one backend setting: the system property station.base.url (for example
     * http://127.0.0.1:8089). When set, every request goes to its scheme, host and port, with the
     * request's own path and query; when unset, the hosts written in the code stay.
     */
    public static HttpUrl rewriteUrl(HttpUrl url) {
        // The property is read on every call, so changing it affects later requests without
        // rebuilding any client.
        String base = System.getProperty("station.base.url");
        // A value that is unset, empty or not parsable by HttpUrl.parse gives null, and the URL is
        // left unchanged.
        HttpUrl target = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        if (target == null) return url;
        // Only the scheme, host and port change; the path and query come from the request. A base
        // with no port gets that scheme's default port, for example 80 for http.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * Applies rewriteUrl to each request. The clients built here, in OkHttpGetConfigUtil and in
     * HttpUtil add it.
     */
    public static final Interceptor BASE_URL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // newBuilder carries over the method, headers and body, so only the URL differs from
            // the original request.
            return chain.proceed(request.newBuilder().url(rewriteUrl(request.url())).build());
        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private RetrofitClient() {
        retrofitBuilder = new Retrofit.Builder();
    }

    /**
     * The one timeout and unit apply to connect, write and read alike. Caller interceptors run
     * after BASE_URL_INTERCEPTOR, in the order given, and a null array adds none.
     */
    public OkHttpClient buildOkHttpClient(boolean customTimeout, long timeout, TimeUnit unit, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .readTimeout(timeout, unit);

        // LoggingInterceptor is set as the client's Dns, so host lookups go through it.
        builder.dns(new LoggingInterceptor());
        // Added first, so every later interceptor, the caller's included, sees the rewritten URL.
        builder.addInterceptor(BASE_URL_INTERCEPTOR);

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        return builder.build();
    }

    /**
     * The interceptors below capture params, which become headers on each request with a body.
     * customTimeout is handed to the HttpInterceptor.
     */
    public OkHttpClient createClient(final Map<String, Object> params, final HttpObserver listener, boolean customTimeout) {
        // log
        HttpInterceptor logInterceptor = new HttpInterceptor(customTimeout);
        logInterceptor.setLevel(HttpInterceptor.Level.NONE);

        Interceptor[] interceptors = {
                // 可以做参数添加
                new Interceptor() {
                    private RequestBody wrapBody(final RequestBody body) {
                        return new RequestBody() {
                            @Override
                            public MediaType contentType() {
                                return body.contentType();
                            }

                            @Override
                            public void writeTo(okio.BufferedSink sink) throws IOException {
                                okio.BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                                body.writeTo(gzipSink);
                                gzipSink.close();
                            }

                            @Override
                            public long contentLength() {
                                return -1;
                            }
                        };
                    }

                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // Only requests that have a body and no Content-Encoding header are
                        // changed. Others, such as a plain GET, are passed on untouched.
                        if (request.body() != null
                                && request.header("Content-Encoding") == null) {
                            Request.Builder builder = request.newBuilder();

                            if (params != null && !params.isEmpty()) {
                                for (String key : params.keySet()) {
                                    // Each value goes through ParamValueEncoder and then
                                    // String.valueOf, so a null result would be sent as the text
                                    // null. addHeader appends, so a header of the same name that
                                    // is already present stays as well.
                                    builder.addHeader(key, String.valueOf(ParamValueEncoder.encode(params.get(key))));
                                }
                            }

                            // This is also appended with addHeader, next to any Content-Type the
                            // request already had.
                            builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                            String token = App.token();
                            // The token is read again for each request and is added only when it
                            // is non-empty.
                            if (!TextUtils.isEmpty(token)) {
                                builder.addHeader("token", token);
                            }

                            return chain.proceed(builder.build());
                        }
                        return chain.proceed(request);
                    }
                },
                // 按接口设置超时
                new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();

                        try {
                            // This is a substring test on the full URL string, so a match
                            // anywhere, even in the query, counts.
                            if (request.url().toString().contains("newsend/sendIndex")) {
                                // Calls to this endpoint get 30 seconds for connect, read and
                                // write; all other calls get 5 seconds. Both override the
                                // client-wide timeout from HttpRequest.Config, for this call only.
                                return chain.withConnectTimeout(30, TimeUnit.SECONDS).withReadTimeout(30, TimeUnit.SECONDS).withWriteTimeout(30, TimeUnit.SECONDS).proceed(request);
                            }

                            return chain.withConnectTimeout(5, TimeUnit.SECONDS).withReadTimeout(5, TimeUnit.SECONDS).withWriteTimeout(5, TimeUnit.SECONDS).proceed(request);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                },
                logInterceptor
        };
        // The base timeout comes from HttpRequest.Config; customTimeout is used only by HttpInterceptor.
        return buildOkHttpClient(false, HttpRequest.Config.getInstance().getTimeout(),
                HttpRequest.Config.getInstance().getTimeUnit(), interceptors);
    }

    /**
     * Fixed 60-second timeouts with only BASE_URL_INTERCEPTOR, the Dns and the given interceptors.
     * It has none of createClient's headers or per-URL timeouts.
     */
    public OkHttpClient createDefaultClient(Interceptor... interceptors) {
        return buildOkHttpClient(true, 60L, TimeUnit.SECONDS, interceptors);
    }

    /**
     * Uses a fresh builder each time, so each Retrofit gets its own client from createClient with
     * these params in its headers. It adds Retrofit's stock GsonConverterFactory, not this
     * package's JsonConverterFactory, so bodies are plain JSON and are not inflated. Retrofit
     * requires baseUrl to end in a slash.
     */
    public Retrofit createRetrofit(String baseUrl, Map<String, Object> params, HttpObserver listener, boolean customTimeout) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder
                .client(createClient(params, listener, customTimeout))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    /**
     * Unlike createRetrofit, this configures the shared builder from the constructor instead of a
     * new one.
     */
    public Retrofit createRetrofitWithClient(String baseUrl, OkHttpClient client) {
        retrofitBuilder
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }
}
