/*
 * Runs network diagnostics: it fetches the device's public IP as plain text, times an HTTP GET or
 * form POST, and resolves a host name. None of these throws; each returns its outcome as plain
 * data. request is the shared core behind get and post: it routes the URL through
 * RetrofitClient.rewriteUrl, records four timestamps in a RequestResult, and stores either the
 * response body or an error message. lookupDns fills a DnsResult the same way. The static
 * httpsHosts map is shared by every request call, and formatTime shares one formatter under the
 * class lock.
 */
package app.detect;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;


import net.alletec.result.DnsResult;
import net.alletec.result.RequestResult;

import app.net.retrofit.RetrofitClient;
import okhttp3.HttpUrl;

/**
 * 检测网络的工具类
 */
public class NetProbe {

    /**
     * Created lazily by formatTime and only used inside that synchronized method, because
     * SimpleDateFormat keeps mutable state and is not thread-safe.
     */
    private static SimpleDateFormat timeFormat;

    // https 地址第一次正常请求，再次请求时使用系统默认的 SSLSocketFactory
    private static Map<String, Integer> httpsHosts = new HashMap<>();

    /**
     * Every line of the body is followed by "\n". A non-200 code or a failure before reading gives
     * an empty string, and an exception during the read returns whatever was read so far.
     */
    public static String fetchPublicIp() {
        StringBuilder sb = new StringBuilder();
        try {
            // HttpUrl.get throws on an unparsable URL, and the catch below turns that into an
            // empty result.
            URL url = new URL(RetrofitClient.rewriteUrl(HttpUrl.get("https://www.pubyun.com/dyndns/getip")).toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            // 忽略，返回已读取的内容
        }
        return sb.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public synchronized static String formatTime(long time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
        }
        return timeFormat.format(time);
    }

    @NonNull
    public static RequestResult request(@NonNull String url, String method, String token, String params, int timeoutMillis) {
        // The result keeps the URL exactly as the caller passed it, before the rewrite below.
        RequestResult requestResult = new RequestResult(url);
        try {
            // startTime is taken before the rewrite, so endTime minus startTime covers the whole
            // call, while the connect times cover only opening and connecting.
            requestResult.setStartTime(System.currentTimeMillis());
            // The backend setting (station.base.url) applies to the probes too.
            url = RetrofitClient.rewriteUrl(HttpUrl.get(url)).toString();
            URL reqUrl = new URL(url);
            HttpURLConnection connection;
            requestResult.setStartConnectTime(System.currentTimeMillis());
            if (url.startsWith("https")) {
                // For the same URL, the first call opens normally and records the URL, the second
                // sets the platform default SSLSocketFactory explicitly and drops the entry, and
                // the third takes the first path again.
                if (httpsHosts.containsKey(url)) {
                    connection = (HttpsURLConnection) reqUrl.openConnection();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
                    httpsHosts.remove(url);
                } else {
                    connection = (HttpURLConnection) reqUrl.openConnection();
                    httpsHosts.put(url, 0);
                }
            } else {
                connection = (HttpURLConnection) reqUrl.openConnection();
            }
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            if ("POST".equals(method)) {
                // Required before getOutputStream (the JVM's connection refuses to write without it).
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                if (!TextUtils.isEmpty(params)) {
                    // getOutputStream connects implicitly, so the body is written before connect()
                    // below runs.
                    try (OutputStream os = connection.getOutputStream()) {
                        byte[] input = params.getBytes(StandardCharsets.UTF_8);
                        os.write(input, 0, input.length);
                    }
                }

            }
            connection.connect();
            requestResult.setEndConnectTime(System.currentTimeMillis());
            // getResponseCode blocks until the reply headers arrive, and this is where the read
            // timeout first applies.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                requestResult.setResponse(sb.toString());
            } else {
                requestResult.setError(true);
                requestResult.setErrorMsg("请求响应码: " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (Exception e) {
            requestResult.setError(true);
            // ignoreSsl is read only here; when set, a comma is appended to the exception message.
            // getMessage may be null, giving errorMsg null or "null,".
            requestResult.setErrorMsg(requestResult.isIgnoreSsl() ? e.getMessage() + "," : e.getMessage());
        } finally {
            // Set in finally so endTime is recorded on success and on failure alike.
            requestResult.setEndTime(System.currentTimeMillis());
        }
        return requestResult;
    }

    @NonNull
    public static RequestResult get(@NonNull String url, int timeoutMillis) {
        return request(url, "GET", null, null, timeoutMillis);
    }

    @NonNull
    public static RequestResult post(@NonNull String url, String token, String params, int timeoutMillis) {
        // A null or empty params sends no body, though Content-Type is still set.
        return request(url, "POST", token, params, timeoutMillis);
    }

    @NonNull
    public static DnsResult lookupDns(@NonNull String url) {
        if (url.startsWith("http")) {
            url = Uri.parse(url).getHost();
        }
        DnsResult dnsResult = new DnsResult(url);
        dnsResult.setStartTime(System.currentTimeMillis());
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(url);
            StringBuilder sb = new StringBuilder();
            if (inetAddresses != null && inetAddresses.length > 0) {
                for (int i = 0; i < inetAddresses.length; i++) {
                    sb.append(inetAddresses[i].getHostAddress());
                    if (i != inetAddresses.length - 1) {
                        sb.append(",");
                    }
                }
                dnsResult.setIp(sb.toString());
            } else {
                dnsResult.setError(true);
                dnsResult.setErrorMsg("未获取到IP");
            }
        } catch (Exception e) {
            dnsResult.setError(true);
            dnsResult.setErrorMsg(e.getMessage());
        } finally {
            dnsResult.setEndTime(System.currentTimeMillis());
        }
        return dnsResult;
    }
}
