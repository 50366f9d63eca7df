/*
 * Builds HTTP calls on a Retrofit service interface and runs them as RxJava observables bound to
 * an Android lifecycle. A Builder collects the url, path, method, params, headers, body, files or
 * parts and lifecycle settings, and build() copies them into an HttpRequest. Then execute,
 * uploadFiles or uploadParts stores the callback and tags it with the request id. It merges the
 * shared Config headers and params into the request's own maps, creates the call, wraps it in
 * ObservableRequest and subscribes the callback. Static helpers reach the shared
 * RxDisposableManager by request id, and the nested Config singleton holds the base url, the
 * global maps, the timeout and a main-thread handler.
 */
package app.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.renrobex.station.App;
import com.renrobex.station.http.retrofit.Method;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.base.util.AppUtil;
import app.http.api.ApiService;
import app.net.callback.DownloadCallback;
import app.net.rx.HttpObserver;
import app.net.dispose.RxDisposableManager;
import app.core.base.http.encode.ParamValueEncoder;
import app.net.retrofit.RetrofitClient;
import app.net.rx.ObservableRequest;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import okio.GzipSink;

/**
 * One outgoing request, made only through Builder.build(); observer or uploadCallback is set only
 * once one of the three public execute methods runs.
 */
public class HttpRequest {
    private String url, path;
    /**
     * Chooses the body media type: application/json when true, text/plain otherwise; it is ignored
     * when body is empty.
     */
    public boolean jsonBody;
    public String body;
    private Method method;
    /**
     * Holds the same map reference the caller gave to Builder.setParams, so the keys fillParams
     * writes also show up in the caller's map.
     */
    private Map<String, Object> params;
    private Map<String, Object> headers;
    private Map<String, File> files;
    private List<MultipartBody.Part> uploadParts;
    private LifecycleProvider lifecycleProvider;
    private ActivityEvent activityEvent;
    private FragmentEvent fragmentEvent;
    private HttpObserver observer;
    /**
     * Set only by uploadFiles; when present, isDisposed reports its state instead of the
     * observer's.
     */
    private DownloadCallback uploadCallback;
    /**
     * Becomes the callback's tag; when it is null or empty, the current time in milliseconds is
     * used instead.
     */
    private String requestId;

    /**
     * Copies references, not contents, so the maps and the parts list stay shared with the Builder
     * and with any other request built from it.
     */
    private HttpRequest(Builder builder) {
        params = builder.params;
        headers = builder.headers;
        lifecycleProvider = builder.lifecycleProvider;
        activityEvent = builder.activityEventField;
        fragmentEvent = builder.fragmentEvent;
        requestId = builder.requestId;
        files = builder.files;
        uploadParts = builder.parts;
        url = builder.url;
        path = builder.path;
        jsonBody = builder.jsonBody;
        body = builder.body;
        method = builder.method;
    }

    /**
     * A null or empty id is ignored; otherwise the entry stored under that id is removed from the
     * shared manager.
     */
    public static void removeCache(String requestId) {
        if (TextUtils.isEmpty(requestId)) return;
        RxDisposableManager.getInstance().remove(requestId);
    }

    /**
     * Acts on every request registered with the shared manager, not just on one.
     */
    public static void clearCache() {
        RxDisposableManager.getInstance().disposeAll();
    }

    /**
     * Maps the HTTP method to an ApiService call and returns its observable. It must run after
     * fillHeaders and fillParams, because it passes the filled maps. A non-empty body is used only
     * for POST; GET, DELETE and PUT always send params, so a PUT with a body set still sends only
     * form fields.
     */
    private Observable createCall() {
        RequestBody bodyParts = null;
        if (!TextUtils.isEmpty(body)) {
            // OkHttp encodes the String with the charset named in the media type, UTF-8 here.
            bodyParts = RequestBody.create(MediaType.parse(jsonBody ? "application/json; charset=utf-8" : "text/plain;charset=utf-8"), body);
        }
        // A new Retrofit instance is created for the resolved base url on each call; both upload
        // paths pass true for the last flag where this passes false.
        ApiService api = RetrofitClient.getInstance().createRetrofit(getUrl(), headers, observer, false).create(ApiService.class);
        Observable<JsonElement> call = null;
        // A request built without get(), post(), put() or delete() is sent as POST, and the field
        // keeps POST afterwards.
        if (method == null) method = Method.POST;
        switch (method) {
            case GET:
                call = api.get(getPath(), params, headers);
                break;
            case POST:
                // Example: setBody("{}", true) sends a JSON body, and the params map, injected
                // defaults included, is not sent; with no body the params go as url-encoded form
                // fields.
                call = bodyParts != null ? api.postBody(getPath(), bodyParts, headers) : api.postForm(getPath(), params, headers);
                break;
            case DELETE:
                call = api.delete(getPath(), params, headers);
                break;
            case PUT:
                call = api.put(getPath(), params, headers);
                break;
        }
        return call;
    }

    private String getPath() {
        // A null path is passed to @Url as an empty string instead.
        return TextUtils.isEmpty(path) ? "" : path;
    }

    /**
     * Merges the global headers over the request's own, so a global key replaces a request header
     * of the same name, then swaps each value for its ParamValueEncoder.encode result. Example:
     * request {A=1} plus global {A=2, B=x} gives {A=encode(2), B=encode(x)}.
     */
    private void fillHeaders() {
        // A missing header map becomes a TreeMap, so headers are iterated in key order.
        if (headers == null) headers = new TreeMap<>();
        //Global headers
        Map<String, Object> globalHeaders = Config.getInstance().getGlobalHeaders();
        if (globalHeaders != null && globalHeaders.size() > 0) headers.putAll(globalHeaders);
        if (headers.isEmpty()) return;
        for (String headKey : headers.keySet()) {
            Object headValue = headers.get(headKey);
            // Putting a key that is already present only replaces its value, so the key set being
            // iterated keeps its size.
            headers.put(headKey, ParamValueEncoder.encode(headValue));
        }
    }

    /**
     * Global params are merged over the request's, then return_type is always set. The keys dev,
     * version and version_num are added only when App.getContext() is non-null. These fixed keys
     * are written last, so they override any caller or global value with the same name.
     */
    private void fillParams() {
        if (params == null) {
            params = new TreeMap<>();
        }
        Map<String, Object> globalParams = Config.getInstance().getGlobalParams();
        if (globalParams != null && globalParams.size() > 0) params.putAll(globalParams);
        params.put("return_type", "1");
        if (App.getContext() != null){
            params.put("dev", 1);
            params.put("version", AppUtil.getVersion(App.getContext()));
            params.put("version_num", "3");
        }
    }

    /**
     * The order is fixed: set the tag, fill headers and params, and only then let createCall read
     * them. The observer serves as both listener and subscriber of the lifecycle-bound observable.
     */
    private void executeRequest() {
        // Example: with no request id, a call made at 1234 ms is tagged "1234"; two untagged
        // requests started in the same millisecond share a tag.
        observer.setTag(TextUtils.isEmpty(requestId) ? String.valueOf(System.currentTimeMillis()) : requestId);
        fillHeaders();
        fillParams();
        Observable call = createCall();
        ObservableRequest.Builder builder = new ObservableRequest.Builder(call);
        builder.setListener(observer).setLifecycleProvider(lifecycleProvider)
                .setActivityEvent(activityEvent).setFragmentEvent(fragmentEvent).build().getObservable().subscribe(observer);
    }

    /**
     * Sends the files as a multipart form body through postRaw. params must contain
     * OSSAccessKeyId, callback, policy, signature and key, otherwise toString on a missing value
     * throws NullPointerException. With no files, bodyParts stays null.
     */
    private void executeUpload() {
        uploadCallback.setTag(TextUtils.isEmpty(requestId) ? String.valueOf(System.currentTimeMillis()) : requestId);
        fillHeaders();
        fillParams();
        MultipartBody bodyParts = null;
        List<MultipartBody.Part> bodyPartsList = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (String fileKey : files.keySet()) {
                File file = files.get(fileKey);
                // Each file is sent with a generic binary media type whatever its extension.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                // Signed OSS form fields come before the file part
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.addFormDataPart("OSSAccessKeyId", params.get("OSSAccessKeyId").toString())
                        .addFormDataPart("callback", params.get("callback").toString())
                        .addFormDataPart("policy", params.get("policy").toString())
                        .addFormDataPart("signature", params.get("signature").toString())
                        .addFormDataPart("key", params.get("key").toString())
                        .build();
                // setType(FORM) gives multipart/form-data; parts keep the order they were added
                // in, the five signed fields first and the file last under the name "file".
                bodyParts = builder.setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileBody)
                        .build();
                bodyPartsList.add(MultipartBody.Part.create(bodyParts));
            }
        }
        // No header map is passed here, and postRaw takes none either.
        ApiService api = RetrofitClient.getInstance().createRetrofit(getUrl(), null, observer, true).create(ApiService.class);
        Observable<JsonElement> call = api.postRaw(getPath(), bodyParts);
        ObservableRequest.Builder builder = new ObservableRequest.Builder(call);
        builder.setListener(uploadCallback).setLifecycleProvider(lifecycleProvider).setActivityEvent(activityEvent)
                .setFragmentEvent(fragmentEvent).build().getObservable().subscribe(uploadCallback);
    }

    private void executeUploadParts() {
        // Returns before setting the tag or subscribing when there are no parts, so the observer
        // then gets no callback at all.
        if (uploadParts == null || uploadParts.isEmpty()) return;
        observer.setTag(TextUtils.isEmpty(requestId) ? String.valueOf(System.currentTimeMillis()) : requestId);
        fillHeaders();
        fillParams();
        ApiService api = RetrofitClient.getInstance().createRetrofit(getUrl(), null, observer, true).create(ApiService.class);
        // The caller-built parts are sent as given; the filled params and headers are not part of
        // this call.
        Observable<JsonElement> call = api.multipartUpload(getPath(), uploadParts);
        ObservableRequest.Builder builder = new ObservableRequest.Builder(call);
        builder.setListener(observer).setLifecycleProvider(lifecycleProvider).setActivityEvent(activityEvent)
                .setFragmentEvent(fragmentEvent).build().getObservable().subscribe(observer);
    }


    private String getUrl() {
        // The per-request url wins; otherwise the Config base url is used, which stays null until
        // setBaseUrl is called.
        return TextUtils.isEmpty(url) ? Config.getInstance().getBaseUrl() : url;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', using each value's string form. The
     * send_all value is serialized to JSON with Gson first. Example: {a=1, send_all=[2]} gives
     * "a=1&send_all=[2]" in the map's iteration order.
     */
    public RequestBody buildFormBody(Map<String, Object> params) {
        StringBuffer body = new StringBuffer();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key.equals("send_all")) {
                    String json = new GsonBuilder().create().toJson(value);
                    body.append(key).append("=").append(json).append("&");
                } else {
                    body.append(key).append("=").append(value).append("&");
                }
            }
        }
        // Drops the trailing '&'; a null or empty map gives an empty body.
        String subBody = body.length() > 0 ? body.substring(0, body.length() - 1) : "";
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=" + "utf-8"), subBody);
    }

    // Wraps a body so that it is written gzip-compressed with unknown length
    private static RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // Minus one marks the length as unknown, because the compressed size is only known
                // after writing; OkHttp then sends the body without a fixed Content-Length.
                return -1;
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                okio.BufferedSink gzipSink = okio.Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer and also closes the sink passed
                // in.
                gzipSink.close();
            }
        };
    }

    /**
     * True when the manager holds no live entry for this id (none recorded, or already disposed).
     */
    public static boolean hasCache(String requestId) {
        return RxDisposableManager.getInstance().isDisposed(requestId);
    }


    /**
     * 取消请求
     */
    public void cancel() {
        // Cancels whichever callbacks are attached; on a request that was never executed both are
        // null and nothing happens.
        if (observer != null) observer.cancel();
        if (uploadCallback != null) uploadCallback.cancel();
    }

    /**
     * A request that was never executed counts as disposed; when an upload callback exists, its
     * state decides the result.
     */
    public boolean isDisposed() {
        boolean disposedRequest = true;
        if (observer != null) disposedRequest = observer.isDisposed();
        return uploadCallback != null ? uploadCallback.isDisposed() : disposedRequest;
    }

    public void execute(HttpObserver observer) {
        // The field is assigned before the null check, but a null argument still throws before any
        // header, param or network work starts.
        this.observer = observer;
        Objects.requireNonNull(observer, "HttpObserver must not null!");
        executeRequest();
    }

    /**
     * Needs files set on the Builder and the five signed fields in params, as executeUpload
     * requires.
     */
    public void uploadFiles(DownloadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        Objects.requireNonNull(uploadCallback, "UploadCallback must not null!");
        executeUpload();
    }

    public void uploadParts(HttpObserver observer) {
        this.observer = observer;
        Objects.requireNonNull(observer, "UploadCallback must not null!");
        executeUploadParts();
    }

    /**
     * Both the public fields and the setters feed build(). Each call to build() gives a new
     * HttpRequest that shares this Builder's maps and list.
     */
    public static final class Builder {
        public String url, path, body;
        public boolean jsonBody;
        public Method method;
        public Map<String, Object> params;
        public Map<String, Object> headers;
        public Map<String, File> files;
        public List<MultipartBody.Part> parts;
        public LifecycleProvider lifecycleProvider;
        public ActivityEvent activityEventField;
        public FragmentEvent fragmentEvent;
        public String requestId;

        public Builder setActivityEvent(ActivityEvent activityEvent) {
            this.activityEventField = activityEvent;
            return this;
        }

        /**
         * Replaces the header map reference instead of merging into it, the same as
         * replaceHeaders.
         */
        public Builder withHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Merges into a lazily created TreeMap, or into the map set earlier by setParams, which is
         * then changed; a null argument makes putAll throw NullPointerException.
         */
        public Builder addParams(Map<String, Object> params) {
            if (this.params == null) this.params = new TreeMap<>();
            this.params.putAll(params);
            return this;
        }

        /**
         * @param path Path of the request
         */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * @param url Base url
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder delete() {
            this.method = Method.DELETE;
            return this;
        }

        public Builder setParts(List<MultipartBody.Part> parts) {
            this.parts = parts;
            return this;
        }

        public Builder setFiles(Map<String, File> files) {
            this.files = files;
            return this;
        }

        public Builder setFragmentEvent(FragmentEvent fragmentEvent) {
            this.fragmentEvent = fragmentEvent;
            return this;
        }

        public Builder get() {
            this.method = Method.GET;
            return this;
        }

        public Builder setLifecycleProvider(LifecycleProvider lifecycleProvider) {
            this.lifecycleProvider = lifecycleProvider;
            return this;
        }

        public Builder post() {
            this.method = Method.POST;
            return this;
        }

        public Builder put() {
            this.method = Method.PUT;
            return this;
        }

        /**
         * The body is sent only when the method is POST or unset; see createCall.
         */
        public Builder setBody(String body, boolean jsonBody) {
            this.jsonBody = jsonBody;
            this.body = body;
            return this;
        }

        public Builder replaceHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Replaces the reference, discarding anything addParams merged in earlier.
         */
        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

    }

    /**
     * Process-wide settings, read each time a request executes, so a change applies to requests
     * executed after it. appContext and handler stay null until init runs.
     */
    public static final class Config {
        public String baseUrl;
        public Map<String, Object> globalParams;
        public Map<String, Object> globalHeaders;
        public Context appContext;
        /**
         * Default timeout of 5, in seconds through timeUnit.
         */
        public long timeout = 5;
        public TimeUnit timeUnit = TimeUnit.SECONDS;
        public Handler handler;
        public boolean retryOnFailure = true;

        private Config() {
        }

        public static Config getInstance() {
            return InstanceHolder.getInstance();
        }

        public Config setGlobalParams(Map<String, Object> globalParams) {
            this.globalParams = globalParams;
            return this;
        }

        public Config setGlobalHeaders(Map<String, Object> globalHeaders) {
            this.globalHeaders = globalHeaders;
            return this;
        }

        public Config setBaseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Map<String, Object> getGlobalParams() {
            return globalParams;
        }

        public Map<String, Object> getGlobalHeaders() {
            return globalHeaders;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public Context getAppContext() {
            return appContext;
        }

        public Handler getHandler() {
            return handler;
        }

        public TimeUnit getTimeUnit() {
            return timeUnit;
        }

        public long getTimeout() {
            return timeout;
        }

        /**
         * Keeps the application context, not the Application passed in, and a Handler bound to the
         * main looper.
         */
        public Config init(Application application) {
            appContext = application.getApplicationContext();
            handler = new Handler(Looper.getMainLooper());
            return this;
        }

        public boolean isRetryOnFailure() {
            return retryOnFailure;
        }

        public Config setRetryOnFailure(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        public Config setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Config setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public static class InstanceHolder {
            /**
             * Created when the holder class initializes, which the JVM does once and in a
             * thread-safe way.
             */
            private static Config instance = new Config();

            private InstanceHolder() {
            }

            public static Config getInstance() {
                return instance;
            }
        }
    }

}
