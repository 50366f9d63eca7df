/*
 * OkHttp interceptor with two separate jobs. An instance built with customTimeout widens the
 * connect, read and write timeouts for the rest of the chain. It then either passes the request
 * straight on, or logs the request line, the response line with elapsed time and, at BODY, a peek
 * at the body.
 */
package com.renrobex.station.http.retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs requests at the chosen level and, for uploads (customTimeout), gives the call longer
 * timeouts than the per-endpoint interceptor before it.
 */
public class HttpInterceptor implements Interceptor {

    /**
     * Upload timeout for connect, read and write, in seconds.
     */
    private static final int CUSTOM_TIMEOUT = 60;

    /**
     * A response body is logged up to this many bytes.
     */
    private static final long MAX_BODY_LOG = 4096;

    public enum Level {
        /**
         * 不打印
         */
        NONE,
        /**
         * 请求行、响应码和耗时
         */
        BASIC,
        /**
         * BASIC 加响应体
         */
        BODY
    }

    private final boolean customTimeout;

    /**
     * volatile because setLevel may run on a different thread from the calls being intercepted.
     * Each call reads the level when it starts and again before logging the body.
     */
    private volatile Level level = Level.NONE;

    public HttpInterceptor(boolean customTimeout) {
        this.customTimeout = customTimeout;
    }

    public void setLevel(Level level) {
        // A null level falls back to NONE, so intercept never compares against null.
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timeouts are set on the chain, not the client, so only this call's later
        // interceptors and network I/O use 60 seconds.
        if (customTimeout) {
            chain = chain.withConnectTimeout(CUSTOM_TIMEOUT, TimeUnit.SECONDS)
                    .withReadTimeout(CUSTOM_TIMEOUT, TimeUnit.SECONDS)
                    .withWriteTimeout(CUSTOM_TIMEOUT, TimeUnit.SECONDS);
        }
        if (level == Level.NONE) {
            // NONE skips the timing and all logging.
            return chain.proceed(request);
        }

        Logger.log("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.log("<-- HTTP FAILED: " + e);
            // Rethrown so callers still see the failure; logging does not swallow it.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Logs response.request() because it can differ from the sent request when later
        // interceptors follow redirects or rewrite the request.
        Logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");

        if (level == Level.BODY) {
            // peekBody copies at most 4096 bytes and leaves the real body unread for the caller. A
            // 10000-byte body logs only its first 4096 bytes.
            ResponseBody body = response.peekBody(MAX_BODY_LOG);
            Logger.log(body.string());
        }
        return response;
    }
}
