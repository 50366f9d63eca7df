package app.net.retrofit;

import android.text.TextUtils;

import com.renrobex.station.App;
import com.renrobex.station.http.retrofit.HttpInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.config.HttpConfig;
import app.net.log.ParamValueEncoder;
import app.net.rx.HttpObserver;
import app.util.LoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import u.b0;
import u.c0;
import u.d0;
import u.w_2;
import u.x;
import u.z;

import v.j_2;
import v.o_2;

/**
 * Process-wide singleton that builds HTTP clients and Retrofit instances.
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private static Retrofit.Builder retrofitBuilder;

    private RetrofitClient() {
        retrofitBuilder = new Retrofit.Builder();
    }

    public z buildOkHttpClient(boolean customTimeout, long timeout, TimeUnit unit, w_2... interceptors) {
        z.b builder = new z.b();
        builder
                .g(timeout, unit)
                .E(timeout, unit)
                .y(timeout, unit);

        builder.l(new LoggingInterceptor());

        // Interceptors are added in array order.
        if (interceptors != null) {
            for (w_2 interceptor : interceptors) {
                builder.a(interceptor);
            }
        }

        return builder.d();
    }

    public z createClient(final Map<String, Object> params, final HttpObserver listener, boolean customTimeout) {
        // log
        HttpInterceptor logInterceptor = new HttpInterceptor(customTimeout);
        logInterceptor.setLevel(HttpInterceptor.Level.NONE);

        w_2[] interceptors = {
                // 可以做参数添加
                new w_2() {
                    private c0 wrapBody(final c0 body) {
                        return new c0() {
                            @Override
                            public x contentType() {
                                return body.contentType();
                            }

                            @Override
                            public void writeTo(v.d sink) throws IOException {
                                v.d gzipSink = o_2.c(new j_2(sink));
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
                    public d0 intercept(w_2.a chain) throws IOException {
                        b0 request = chain.request();
                        // Requests that already carry a Content-Encoding header pass through
                        // unchanged.
                        if (request.a() != null
                                && request.c("Content-Encoding") == null) {
                            b0.a builder = request.h();

                            if (params != null && !params.isEmpty()) {
                                for (String key : params.keySet()) {
                                    // Every extra param is added to the rebuilt request, with its
                                    // value passed through ParamValueEncoder.
                                    builder.a(key, String.valueOf(ParamValueEncoder.encode(params.get(key))));
                                }
                            }

                            builder.a("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                            // The token is added only when it is non-empty.
                            String token = App.token();
                            if (!TextUtils.isEmpty(token)) {
                                builder.a("token", token);
                            }

                            return chain.c(builder.b());
                        }
                        return chain.c(request);
                    }
                },
                // 按接口设置超时
                new w_2() {
                    @Override
                    public d0 intercept(w_2.a chain) throws IOException {
                        b0 request = chain.request();

                        try {
                            // The match is a substring test on the full URL: any URL containing
                            // newsend/sendIndex gets 30 seconds for each of the three settings,
                            // all others 5 seconds, for this call only.
                            if (request.k().toString().contains("newsend/sendIndex")) {
                                return chain.b(30, TimeUnit.SECONDS).g(30, TimeUnit.SECONDS).d(30, TimeUnit.SECONDS).c(request);
                            }

                            return chain.b(5, TimeUnit.SECONDS).g(5, TimeUnit.SECONDS).d(5, TimeUnit.SECONDS).c(request);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                },
                logInterceptor
        };
        // The base timeout comes from HttpConfig; customTimeout is used only by HttpInterceptor.
        return buildOkHttpClient(false, HttpConfig.getInstance().getTimeout(),
                HttpConfig.getInstance().getTimeUnit(), interceptors);
    }

    public z createDefaultClient(w_2... interceptors) {
        // Fixed 60-second timeouts; only LoggingInterceptor and the given interceptors are added,
        // with no params or token.
        return buildOkHttpClient(true, 60L, TimeUnit.SECONDS, interceptors);
    }

    /**
     * A new client is built for every Retrofit instance, so each one carries its own params.
     */
    public Retrofit createRetrofit(String baseUrl, Map<String, Object> params, HttpObserver listener, boolean customTimeout) {
        retrofitBuilder
                .client(createClient(params, listener, customTimeout))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    public Retrofit createRetrofitWithClient(String baseUrl, z client) {
        retrofitBuilder
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }
}
