/*
 * Base callback that parses a raw JSON string response into an HttpResult and reports the outcome
 * to onSucceeded or onFailed. It reports only while the calling Activity is not finishing or the
 * context is a Service. Values reach onResult from the observer, pass through fetch and
 * convertData, and are handed on by deliver; errors arrive already coded through onFailure. An
 * offline result is broadcast on the EventBus instead of delivered, and parse or network faults
 * are logged and synced through BackgroundSync.
 */
package app.net.callback;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import app.event.TypedValue2;
import app.net.api.ApiCall;
import app.http.json.JsonFieldReader;
import app.log.Logger;
import app.util.BackgroundSync;
import app.util.StringUtils;
import app.util.ThrowableUtils;

import com.renrobex.station.Enum.Enums;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.http.util.JSONException;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class ResultCallback2<T>
        extends HttpObserver<T>
        implements ApiCall<T> {

    /**
     * Held weakly so a pending request does not keep an Activity alive; once the context has been
     * collected, results are dropped without notice.
     */
    private WeakReference<Context> contextRef;

    /**
     * Read by fetch to choose the upload format, so it must be set through setParams before the
     * response arrives.
     */
    public Map<String, Object> params;

    public abstract void onRequestCancelled();

    public abstract void onSucceeded(HttpResult<T> result);

    public abstract void onFailed(int code, String message);

    public abstract T convertData(String json);

    private ResultCallback2() {
    }

    public ResultCallback2(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    // 仅当Activity未结束或为Service时才回调结果
    private void deliver(boolean isOk, HttpResult<T> result, int code, String message) {
        // Any other context, such as an Application, or a cleared reference leaves isAlive false,
        // and nothing is delivered.
        boolean isAlive = false;

        final WeakReference<Context> ctxRef = this.contextRef;
        Context context = ctxRef == null ? null : ctxRef.get();

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isAlive = !activity.isFinishing();

        } else if (context instanceof Service) {
            isAlive = true;
        }

        if (isAlive) {
            if (isOk) {
                onSucceeded(result);
            } else {
                onFailed(code, message);
            }
        }
    }

    @Override
    public HttpResult<T> fetch(String json) throws Exception {
        JsonFieldReader reader = new JsonFieldReader(json);

        if (null != params && params.containsKey("isUpload")) {
            HttpResult<T> result = new HttpResult<>();
            int code = 200;
            if (reader.has("status")) {
                if (!reader.getString("status").equals("ok"))//上传返回状态
                    code = 415;
            }
            result.setCode(code);
            if (reader.has("message"))
                result.setMessage(reader.getString("message"));
            return result;
        }
        int code = 200;
        if (reader.has("code"))//无code字段时默认200
            code = reader.getInt("code");

        HttpResult<T> result = new HttpResult<>();
        result.setCode(code);

        if (reader.has("data")) {//服务器返回的body
            String data = reader.getString("data");
            if (!StringUtils.isEmpty(data)) {
                result.setData(convertData(data));
            }
        }

        if (reader.has("message"))//服务器返回的message
            result.setMessage(reader.getString("message"));

        return result;
    }

    @Override
    public void onCancel() {
        onRequestCancelled();
    }

    @Override
    public void onFailure(int code, String message) {
        // Code -1000 means message holds a JSON body. Its message field becomes the text, or an
        // empty string when the field is absent. Unparsable text falls back to a fixed network
        // message, and the error is logged and synced.
        if (code == -1000) {
            try {
                JsonFieldReader reader = new JsonFieldReader(message);
                String msg = reader.has("message") ? reader.getString("message") : "";
                deliver(false, null, code, msg);
            } catch (JSONException e) {
                deliver(false, null, code, "网络异常，请检查网络");
                e.printStackTrace();
                Logger.log(e.getMessage());
                BackgroundSync.recordLog(ThrowableUtils.format(e, false), Enums.LogType.NETWORK);
                BackgroundSync.sync();
            }
        } else {
            deliver(false, null, code, message);
        }
    }

    @Override
    public void onResult(T result) {
        try {
            // The cast needs the emitted value to be a String at runtime; any other type throws
            // ClassCastException, which the catch below turns into failure code 1002.
            HttpResult<T> httpResult = fetch((String) result);

            // An offline result posts TypedValue2(403, 1) on the default EventBus and calls
            // neither onSucceeded nor onFailed.
            if (httpResult != null && httpResult.isOffLine()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TypedValue2(403, 1));
            } else {
                deliver(true, httpResult, 0, null);
            }
        } catch (Exception e) {
            if (!StringUtils.isEmpty(e.getMessage()))
                Logger.log(e.getMessage());
            // Any exception from fetch or convertData, a bad cast included, ends here as code
            // 1002, the same value as ExceptionHandler.CODE_DATA.
            deliver(false, null, 1002, "网络异常，请检查网络数据");
            stackTraceToString(e);
            BackgroundSync.recordLog(ThrowableUtils.format(e, false), Enums.LogType.NETWORK);
            BackgroundSync.sync();
        }
    }

    public String stackTraceToString(Exception e) {
        String s = "";
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            s += "\tat " + stackTraceElement + "\r\n";
        }
        return s;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
