/*
 * Runs a one-shot network check: it fetches the device's public IP, resolves each host in a fixed
 * list, requests each URL in a fixed list, shows every outcome in weakly held text views, then
 * uploads a JSON summary and notifies the caller. runDiagnosis hands runChecks to
 * MainExecutor.runInBackground. runAll submits every probe to a three-thread pool and waits for
 * all of them, then runs uploadLog and waits again, then shuts the pool down and posts onFinish.
 * Probe tasks fill dnsResults, apiResults and clientIp, which uploadLog reads only after those
 * waits. View updates go through MainExecutor.postToMain and are skipped for any view already
 * collected.
 */
package app.detect;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.renrobex.station.App;
import com.renrobex.station.detect.data.DetectLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.async.MainExecutor;
import net.alletec.result.DnsResult;
import net.alletec.result.RequestResult;
import app.core.base.util.AppUtil;

/**
 * 运行检测
 */
public class NetworkDiagnosis {

    private static final String TAG = "m";

    /**
     * Weak references let the views be collected while a run is still in progress, so showStatus,
     * the log methods and scrollLog check get() for null before touching a view.
     */
    private final WeakReference<NestedScrollView> scrollViewRef;
    private final WeakReference<TextView> statusViewRef;
    private final WeakReference<TextView> dnsOkViewRef;
    private final WeakReference<TextView> apiOkViewRef;
    private final WeakReference<TextView> errorViewRef;
    private final WeakReference<TextView> logViewRef;

    /**
     * Nine hosts, each resolved once by its own checkDns task; results are keyed by the host the
     * result reports, so each host gives one uploaded entry.
     */
    private final String[] dnsHosts = {
            "www.baidu.com", "www.aliyun.com", "www.volcengine.com", "v.qq.com",
            "www.parcel.example", "app.parcel.example", "sms.parcel.example", "img.parcel.example", "img.media.example"
    };
    /**
     * Twelve entries with repeats; each entry becomes a separate task and a separate element of
     * apiResults, so a URL listed four times is probed and uploaded four times.
     */
    private final String[] apiUrls = {
            "http://203.0.113.10:9999/station_request", "https://app.parcel.example/api/mobile/open/request",
            "http://203.0.113.10:9999/station_request", "https://app.parcel.example/api/mobile/open/request",
            "http://203.0.113.10:9999/station_request", "https://app.parcel.example/api/mobile/open/request",
            "http://203.0.113.10:9999/station_request", "https://app.parcel.example/api/mobile/open/request",
            "http://app.parcel.example/api/mobile/open/request", "http://app.parcel.example/api/mobile/open/request",
            "http://203.0.113.10:9999/courier_request", "https://sms.parcel.example/api/mobile/open/request"
    };
    /**
     * Each probe task sleeps this long after posting its result, keeping its pool thread busy and
     * so delaying the next task that thread picks up.
     */
    public static final int PAUSE_MS = 200;
    private final String uploadUrl = "http://203.0.113.10:9999/station_upload_log";

    /**
     * Three worker threads, shut down with shutdownNow at the end of runAll; after that any submit
     * throws RejectedExecutionException, so each instance can run the diagnosis only once.
     */
    private final ExecutorService executor;
    /**
     * Written concurrently by several checkDns tasks, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, DnsResult> dnsResults;
    /**
     * Filled by checkApi tasks in completion order, not array order; the synchronized wrapper
     * guards the concurrent adds, and uploadLog iterates it only after every adding task has
     * finished.
     */
    private final List<RequestResult> apiResults;

    /**
     * Written by fetchClientIp on a pool thread; the Future.get calls in runAll make that write
     * visible before uploadLog reads it, and it stays null until then.
     */
    private String clientIp;

    public NetworkDiagnosis(NestedScrollView scrollViewRef, TextView statusViewRef,
                            TextView dnsOkViewRef, TextView apiOkViewRef, TextView errorViewRef,
                            TextView logViewRef) {
        this.scrollViewRef = new WeakReference<>(scrollViewRef);
        this.statusViewRef = new WeakReference<>(statusViewRef);
        this.dnsOkViewRef = new WeakReference<>(dnsOkViewRef);
        this.apiOkViewRef = new WeakReference<>(apiOkViewRef);
        this.errorViewRef = new WeakReference<>(errorViewRef);
        this.logViewRef = new WeakReference<>(logViewRef);

        this.executor = Executors.newFixedThreadPool(3);
        this.dnsResults = new ConcurrentHashMap<>();
        this.apiResults = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 显示本机IP
     */
    @SuppressLint("SetTextI18n")
    private void showStatus(String ip) {
        // Runs through postToMain from fetchClientIp; it reveals the view on first use and
        // replaces, rather than appends, its text.
        if (statusViewRef.get() != null) {
            TextView textView = statusViewRef.get();
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(ip);
        }
    }

    /**
     * 记录DNS检测结果
     */
    private void logDnsResult(DnsResult result) {
        // Failures append a timestamped line with the elapsed time end minus start (start 1000,
        // end 1350 give 350) and the error message; successes append the host and its IP on two
        // lines to the OK view.
        if (result.isError()) {
            if (errorViewRef.get() != null) {
                TextView textView = errorViewRef.get();
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                String error = String.format("[%s] DNS检测异常 [%s] 请求失败，用时:%d,原因:%s\n", NetProbe.formatTime(result.getStartTime()),
                        result.getHost(), (result.getEndTime() - result.getStartTime()), result.getErrorMsg());
                textView.setText(textView.getText() + (error));
            }
        } else {
            if (dnsOkViewRef.get() != null) {
                TextView textView = dnsOkViewRef.get();
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                String info = String.format("%s\n%s\n", result.getHost(), result.getIp());
                textView.setText(textView.getText() + info);
            }
        }
        // Both timestamps come from the result, so the log shows when the lookup ran, not when the
        // line was written.
        logMessage(String.format("[%s] DNS检测 [%s] 开始", NetProbe.formatTime(result.getStartTime()), result.getHost()));
        logMessage(String.format("[%s] DNS检测 [%s] 结束\n", NetProbe.formatTime(result.getEndTime()), result.getHost()));
        scrollLog();
    }

    /**
     * 记录请求检测结果
     */
    @SuppressLint("SetTextI18n")
    private void logApiResult(RequestResult result) {
        if (result.isError()) {
            if (errorViewRef.get() != null) {
                TextView textView = errorViewRef.get();
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                // Failed requests show only URL and duration here; the error message reaches the
                // server through uploadLog.
                String error = String.format("[%s] [%s] 请求失败，用时:%d\n", NetProbe.formatTime(result.getStartTime()),
                        result.getRequestUrl(), result.getEndTime() - result.getStartTime());
                textView.setText(textView.getText() + error);
            }

        } else {
            if (apiOkViewRef.get() != null) {
                TextView textView = apiOkViewRef.get();
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                // The old text is the first format argument, so the new line is appended; connect
                // time is endConnectTime minus startConnectTime and total time is endTime minus
                // startTime.
                String info = String.format("%s%s,连接用时:%d,响应用时:%d,响应:%s \n", textView.getText(),
                        result.getRequestUrl(), result.getEndConnectTime() - result.getStartConnectTime(),
                        result.getEndTime() - result.getStartTime(), result.getResponse());
                textView.setText(info);
            }
        }
        logMessage(String.format("[%s] 请求 [%s] 开始", NetProbe.formatTime(result.getStartTime()), result.getRequestUrl()));
        logMessage(String.format("[%s] 请求 [%s] 结束\n", NetProbe.formatTime(result.getEndTime()), result.getRequestUrl()));
        scrollLog();
    }

    @SuppressLint("SetTextI18n")
    private void logMessage(String msg) {
        // Log text is changed only through MainExecutor.postToMain, never directly from the
        // calling thread.
        MainExecutor.getInstance().postToMain(() -> {
            appendLog(msg);
        });
    }

    private void scrollToBottom() {
        scrollViewRef.get().fullScroll(View.FOCUS_DOWN);
    }

    @SuppressLint("SetTextI18n")
    private void runAll(OnFinishListener listener) {
        // Futures for 1 + 9 + 12 = 22 tasks, of which the pool runs at most three at a time.
        List<Future<?>> futures = new ArrayList<>();
        futures.add(executor.submit(this::fetchClientIp));
        for (String host : dnsHosts) {
            futures.add(executor.submit(() -> checkDns(host)));
        }
        for (String apiUrl : apiUrls) {
            futures.add(executor.submit(() -> checkApi(apiUrl)));
        }

        // Waits on each future in submission order; a failed task is printed and skipped, so one
        // broken probe does not stop the upload.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        // The upload starts only after every probe has finished, so the collected results and
        // clientIp are final when it reads them.
        Future<?> f = executor.submit(this::uploadLog);
        try {
            f.get();
        } catch (Exception err) {
            err.printStackTrace();
        }

        // No task is still running here, so shutdownNow interrupts no probe.
        shutdownExecutor();

        // onFinish is posted even when probes or the upload threw, because those exceptions are
        // caught above.
        if (listener != null) {
            MainExecutor.getInstance().postToMain(listener::onFinish);
        }
    }

    private void fetchClientIp() {
        clientIp = NetProbe.fetchPublicIp();
        MainExecutor.getInstance().postToMain(() -> showStatus(clientIp));
    }

    private void checkDns(String host) {
        DnsResult result = NetProbe.lookupDns(host);
        dnsResults.put(result.getHost(), result);
        MainExecutor.getInstance().postToMain(() -> logDnsResult(result));
        // The sleep comes after the post, so the result is shown without waiting for the pause.
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException err) {
            err.printStackTrace();
        }
    }

    private void checkApi(String url) {
        RequestResult result = NetProbe.get(url, 3000);
        apiResults.add(result);
        MainExecutor.getInstance().postToMain(() -> logApiResult(result));
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException err) {
            err.printStackTrace();
        }
    }

    /**
     * Builds a DetectLog from the collected results and posts it; for every entry, time is endTime
     * minus startTime and success is the negation of isError.
     */
    private void uploadLog() {

        DetectLog detectLog = new DetectLog();
        // 设备类型
        detectLog.setDev(1);
        // APP版本号
        detectLog.setVersion(AppUtil.getVersion(App.instance()));

        // Joined as "<brand>, Android <release>" from the build constants.
        String desc = String.format("%s, Android %s", Build.BRAND, Build.VERSION.RELEASE);
        detectLog.setSystem_info(desc);
        // 本机IP
        detectLog.setClient_ip(clientIp);

        // One DNS entry per map key; the map's iteration order is unspecified, so entries need not
        // follow dnsHosts order.
        List<DetectLog.DNS> dns = new ArrayList<>();
        for (Map.Entry<String, DnsResult> entry : dnsResults.entrySet()) {
            DetectLog.DNS _dns = new DetectLog.DNS();
            _dns.setDomain(entry.getValue().getHost());
            _dns.setResult(entry.getValue().getIp());
            _dns.setSuccess(!entry.getValue().isError());
            _dns.setMessage(entry.getValue().getErrorMsg());
            _dns.setTime(entry.getValue().getEndTime() - entry.getValue().getStartTime());

            dns.add(_dns);
        }
        detectLog.setDns_result(dns);

        List<DetectLog.API> api = new ArrayList<>();
        for (RequestResult result : apiResults) {
            DetectLog.API _api = new DetectLog.API();
            _api.setUrl(result.getRequestUrl());
            _api.setResult(result.getResponse());
            _api.setSuccess(!result.isError());
            _api.setMessage(result.getErrorMsg());
            _api.setTime(result.getEndTime() - result.getStartTime());
            api.add(_api);
        }
        detectLog.setApi_result(api);
        // The body is form-style text with the Gson JSON of DetectLog placed after body=.
        String data = "type=1&body=" + new Gson().toJson(detectLog);
        // The upload's outcome is not examined; App.token() is passed along with the data.
        NetProbe.post(uploadUrl, App.token(), data, 5000);
    }

    private void appendLog(String msg) {
        if (logViewRef.get() != null) {
            TextView textView = logViewRef.get();
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            // Each message is prefixed with a newline, so a view that starts empty begins with a
            // blank line.
            textView.setText(textView.getText() + "\n" + msg);
        }
    }

    private void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void runChecks(OnFinishListener finishListener) {
        runAll(finishListener);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Queues scrollToBottom on the scroll view with View.post; nothing is queued once that view
     * has been collected.
     */
    private void scrollLog() {
        if (scrollViewRef.get() != null) {
            scrollViewRef.get().post(this::scrollToBottom);
        }
    }

    /**
     * Returns at once; the listener may be null and, when given, is called through postToMain
     * after the upload. Call at most once per instance.
     */
    public void runDiagnosis(OnFinishListener finishListener) {

        MainExecutor.getInstance().runInBackground(() -> runChecks(finishListener));
    }

}
