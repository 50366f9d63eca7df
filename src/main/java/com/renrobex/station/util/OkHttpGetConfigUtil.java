/*
 * Builds and runs HTTP requests against one of two fixed endpoints chosen by RequestType, and
 * every instance shares one static OkHttpClient. newInstance sets the type and rebuilds the shared
 * client with a new connect timeout. Callers then add headers and params, call buildGetUrl,
 * buildFormRequest or buildJsonRequest to create requestBuilder, and finally run it with
 * executeSync, requestAsync or requestSyncWithWait. A build method must come before any run
 * method, because requestBuilder stays null until one is called. requestSyncWithWait blocks on a
 * static Semaphore that its async callback releases.
 */
package com.renrobex.station.util;

import com.renrobex.station.http.retrofit.HttpInterceptor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.util.JsonUtils;
import app.util.OkHttpUtil;
import app.net.retrofit.RetrofitClient;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * OkHttp 网络请求工具类
 * 作用：封装 GET/表单/JSON 请求，支持同步等待、异步回调，提供版本检测和配置获取接口
 * 结构：通过 client / clientBuilder / semaphore 维护一个共享的 OkHttpClient 实例
 */
public class OkHttpGetConfigUtil {

  // 共享的 OkHttpClient（懒加载）
  private static volatile OkHttpClient client;

  // 共享的 OkHttpClient.Builder（懒加载）
  private static volatile OkHttpClient.Builder clientBuilder;

  // 同步请求等待/信号量（懒加载）
  private static volatile Semaphore semaphore;

  // 请求类型枚举：获取版本、获取配置
  public enum RequestType {VERSION, CONFIG}

  // 部署 URL
  private String versionUrl = "https://config.example/api/mobile/open/stageversion";
  private String configUrl  = "https://config.example/api/mobile/open/stageConfig";

  // HTTP 头与参数（内部维护，外部通过链式添加）
  private Map<String, String> headers;
  private Map<String, String> params;
  private Request.Builder     requestBuilder; // OkHttp 请求构建器（实例级）

  // 当前请求类型（决定请求 URL）
  private RequestType requestType;

  /**
   * 私有构造：初始化 clientBuilder（若未初始化）
   * 说明：构造器仅用于内部创建实例，外部通过 newInstance 方法获取带类型的实例
   */
  private OkHttpGetConfigUtil() {
    // Lazy initialization with a double check of the static builder, locked on OkHttpUtil.class
    // just as ensureSemaphore is; all instances reuse this builder, which has a 1 s connect
    // timeout, 3 s write and read timeouts, and retry on connection failure.
    if (clientBuilder == null) {
      synchronized (OkHttpUtil.class) {
        if (clientBuilder == null) {
          HttpInterceptor logging = new HttpInterceptor(false);
          logging.setLevel(HttpInterceptor.Level.NONE);

          clientBuilder = new OkHttpClient.Builder().addInterceptor(RetrofitClient.BASE_URL_INTERCEPTOR).addInterceptor(logging)
                  .connectTimeout(1, TimeUnit.SECONDS)
                  .writeTimeout(3, TimeUnit.SECONDS)
                  .readTimeout(3, TimeUnit.SECONDS)
                  .retryOnConnectionFailure(true);
        }
      }
    }
  }

  /**
   * 获取（懒加载的）Semaphore 实例
   *
   * 说明：内部延迟初始化 semaphore，线程安全：使用同步块保护
   *
   * @return Semaphore 实例，用于同步请求的等待/唤醒
   */
  private static Semaphore ensureSemaphore() {
    // The semaphore starts with zero permits, so acquire blocks until a callback releases one;
    // every instance shares the same semaphore.
    synchronized (OkHttpUtil.class) {
      if (semaphore == null) {
        semaphore = new Semaphore(0); // 初始许可为 0
      }
    }
    return semaphore;
  }

  public static Semaphore getSemaphore(){
    return ensureSemaphore();
  }

  /**
   * 创建一个与请求类型相关的实例（工厂方法）
   * - 会根据类型设置超时时间
   *
   * @param type 请求类型
   * @return OkHttpGetConfigUtil 实例
   */
  public static OkHttpGetConfigUtil newInstance(RequestType type) {
    // setTimeout replaces the static client and mutates the shared builder, so creating an
    // instance sets the connect timeout for all instances: 1 s after a VERSION instance, 2 s after
    // any other type.
    OkHttpGetConfigUtil okHttpGetConfigUtil = new OkHttpGetConfigUtil();
    okHttpGetConfigUtil.requestType = type;
    switch (type) {
      case VERSION:  // 获取版本信息，超时 1s
        okHttpGetConfigUtil.setTimeout(1);
        break;
      default: // 其他类型，超时 2s
        okHttpGetConfigUtil.setTimeout(2);
        break;
    }
    return okHttpGetConfigUtil;
  }

  /**
   * 将内部 headers 应用到传入的请求构建器 reqBuilder
   *
   * @param reqBuilder Request.Builder 构建器
   */
  private void applyHeaders(Request.Builder reqBuilder) {
    // 遍历 headers 将请求头添加到请求构建器上
    if (headers != null) {
      // addHeader on the OkHttp builder appends, so a header that is already on the builder stays
      // alongside the new one.
      try {
        for (Map.Entry<String, String> map : headers.entrySet()) {
          reqBuilder.addHeader(map.getKey(), map.getValue());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 添加请求头（链式）
   *
   * @param key   头名
   * @param value 头值
   * @return 当前对象
   */
  public OkHttpGetConfigUtil addHeader(String key, String value) {
    if (headers == null) {
      // LinkedHashMap keeps insertion order, so headers are applied in the order they were added;
      // a repeated key replaces its value but keeps its first position.
      headers = new LinkedHashMap<>(16);
    }
    headers.put(key, value);
    return this;
  }

  /**
   * 添加请求参数（链式）
   *
   * @param key   参数名
   * @param value 参数值
   * @return 当前对象
   */
  public OkHttpGetConfigUtil addParam(String key, String value) {
    if (params == null) {
      // The insertion order here sets the order of the URL query pairs, the form fields and the
      // JSON keys.
      params = new LinkedHashMap<>(16);
    }
    params.put(key, value);
    return this;
  }

  /**
   * 同步阻塞等待请求结果（基于 semaphore 的等待机制）
   * 流程：应用 headers -> 发起异步请求（非阻塞） -> 获得 semaphore permit -> 返回结果
   * 注意：该方法使用 Semaphore 做同步等待，在回调中调用 semaphore.release()，该设计用于单次请求
   *
   * @return 响应字符串或错误信息
   */
  public String requestSyncWithWait() {
    // Collects either the body or an error text on OkHttp's callback thread; the caller reads it
    // after acquire returns.
    final StringBuilder response = new StringBuilder("");
    // 应用 headers
    applyHeaders(requestBuilder);

    client.newCall(requestBuilder.build()).enqueue(new Callback() {
      @Override
      public void onFailure(okhttp3.Call call, IOException e) {
        // 写入错误信息
        response.append("请求出错：").append(e.getMessage());
        // 释放 semaphore，唤醒请求线程
        getSemaphore().release();
      }

      @Override
      public void onResponse(okhttp3.Call call, Response resp) throws IOException {
        // 读取网络返回的 response body（可抛出异常），并追加到 response
        response.append(resp.body().string());
        // 释放 semaphore，唤醒请求线程
        getSemaphore().release();
      }
    });

    // 等待回调完成（线程可能在此阻塞）
    try {
      // The semaphore is static, so a release from any instance's callback satisfies this acquire.
      ensureSemaphore().acquire();
    } catch (InterruptedException e) {
      // On interrupt, the method returns whatever has been appended so far, which may be an empty
      // string.
      e.printStackTrace();
    }
    return response.toString();
  }

  /**
   * 异步请求，使用外部回调
   *
   * @param callback 请求结果回调
   */
  public void requestAsync(final OkHttpUtil.ResultCallback callback) {
    applyHeaders(requestBuilder);
    client.newCall(requestBuilder.build()).enqueue(new Callback() {
      @Override
      public void onFailure(okhttp3.Call call, IOException e) {
        // 网络调用失败
        callback.onFailure(call, e.getMessage() == null ? "" : e.getMessage());
      }

      @Override
      public void onResponse(okhttp3.Call call, Response resp) throws IOException {
        // OkHttp calls onResponse for any HTTP status, so error statuses also reach onSuccess with
        // their body.
        callback.onSuccess(call, resp.body().string());
      }
    });
  }

  /**
   * 构建 GET 风格的 URL（参数将追加到 URL 后面）
   * 使用场景：当需要 GET 请求并把参数编码到 URL 上时调用此方法
   *
   * @return 当前对象
   */
  public OkHttpGetConfigUtil buildGetUrl() {

    // Replaces any earlier requestBuilder, so only the last build call counts.
    requestBuilder = new Request.Builder().get();
    String url = null;
    switch (requestType) {
      case VERSION:
        url = versionUrl;
        break;
      case CONFIG:
        url = configUrl;
        break;
    }

    StringBuilder requestUrl = new StringBuilder(url);
    // 拼接参数（使用 URLEncoder 做 utf-8 编码）
    if (params != null) {
      // Example: params a=1 and b="x y" give ?a=1&b=x+y, and deleteCharAt removes the trailing &;
      // with an empty map, deleteCharAt removes the lone ? instead.
      requestUrl.append("?");
      try {
        for (Map.Entry<String, String> p : params.entrySet()) {
          requestUrl.append(URLEncoder.encode(p.getKey(), "utf-8"))
                  .append("=")
                  .append(URLEncoder.encode(p.getValue(), "utf-8"))
                  .append("&");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // 删除末尾多余的字符
      requestUrl.deleteCharAt(requestUrl.length() - 1);
    }
    // 将最终 URL 设置到请求构建器
    requestBuilder.url(requestUrl.toString());
    return this;
  }

  /**
   * 构建表单请求
   * 参数将作为表单字段发送
   *
   * @return 当前对象
   */
  public OkHttpGetConfigUtil buildFormRequest() {
    FormBody.Builder builder = new FormBody.Builder();
    if (params != null) {
      for (Map.Entry<String, String> p : params.entrySet()) {
        builder.add(p.getKey(), p.getValue());
      }
    }
    // 构建表单请求体
    FormBody formBody = builder.build();
    String url = null;
    switch (requestType) {
      case VERSION:
        url = versionUrl;
        break;
      case CONFIG:
        url = configUrl;
        break;
    }
    requestBuilder = new Request.Builder().post(formBody).url(url);
    return this;
  }

  /**
   * 构建 JSON 请求，请求体为 JSON
   * 需要注意参数被序列化为 JSON
   *
   * @return 当前对象
   */
  public OkHttpGetConfigUtil buildJsonRequest() {
    String content = "";

    // 将 params map 转为 JSON 字符串
    if (params != null) {
      // With no params, the body is an empty string rather than an empty JSON object.
      content = JsonUtils.toJson(params);
    }

    // 构建请求体
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    String url = null;
    switch (requestType) {
      case VERSION:
        url = versionUrl;
        break;
      case CONFIG:
        url = configUrl;
        break;
    }
    requestBuilder = new Request.Builder().post(requestBody).url(url);
    return this;
  }

  /**
   * 同步执行请求并直接返回 response 字符串（阻塞调用）
   *
   * @return 响应体字符串或错误描述
   */
  public String executeSync() {
    applyHeaders(requestBuilder);
    try {
      // Blocks the calling thread, bounded by the shared client's timeouts; string() reads the
      // body to its end and closes it.
      Response response = client.newCall(requestBuilder.build()).execute();
      return response.body().string();
    } catch (IOException e) {
      e.printStackTrace();
      // A transport failure returns text in place of a body, so callers can tell the two apart
      // only by this prefix.
      return "请求失败：" + e.getMessage();
    }
  }

  /**
   * 动态修改客户端超时（修改后会重建 OkHttpClient 实例）
   * 注意：这会替换全局 client，根据需要是否影响其他调用取决于使用场景
   *
   * @param time 超时秒数
   */
  public synchronized void setTimeout(long time) {
    // Only the connect timeout changes; calls already created on the previous client keep that
    // client's settings.
    client = clientBuilder.connectTimeout(time, TimeUnit.SECONDS).build();
  }

  /**
   * 简单的外部回调接口（对成功/失败进行区分）
   */
  public interface ResponseCallback {
    /**
     * 失败回调
     * @param call 关联的请求调用
     * @param errorMsg 错误信息
     */
    void onFailure(okhttp3.Call call, String errorMsg);

    /**
     * 成功回调
     * @param call 关联的请求调用
     * @param response 返回的响应字符串
     */
    void onSuccess(okhttp3.Call call, String response);
  }
}
