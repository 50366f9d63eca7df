/*
 * Adapts an Rx observer into three plain callbacks. A value from onNext goes to onResult, an error
 * becomes a code and message for onFailure, and a cancel reaches onCancel on the main thread. The
 * generic parent supplies the stream handling and the canceled flag that onNext sets.
 */
package app.net.callback;

import android.os.Handler;

import app.http.HttpRequest;
import app.net.error.ExceptionHandler;
import app.util.ThreadUtils;

import com.renrobex.station.http.exception.ApiException;

import io.reactivex.annotations.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpObserver<T> extends app.net.rx.HttpObserver<T> {

    @Deprecated
    private void resolveTypeArgument() {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        if (parameterizedType == null) {
            return;
        }
        Type type = parameterizedType.getActualTypeArguments()[0];
        Class<?> cls = (Class<?>) type;
    }

    /**
     * Calls onCancel directly when already on the main thread. Otherwise it posts onCancel to the
     * shared Handler from the request config; if that Handler is null, onCancel is never run.
     */
    private void dispatchCanceled() {

        if (ThreadUtils.isMainThread()) {
            onCancel();
            return;
        }

        Handler handler = HttpRequest.Config.getInstance().getHandler();

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCancel();
                }
            });
        }
    }

    public abstract void onResult(T result);

    public abstract void onCancel();

    public abstract void onFailure(int code, String message);

    @Override
    public void onCanceled() {
        dispatchCanceled();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        // Only an ApiException carries its own code and message; any other throwable is reported
        // as CODE_UNKNOWN, 1000, with a fixed unknown-error text.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onFailure(apiException.getCode(), apiException.getMsg());
        } else {
            onFailure(ExceptionHandler.CODE_UNKNOWN, "未知错误");
        }
    }

    @Override
    public void onNext(@NonNull T t) {//onNext回调后将canceled置为true
        super.onNext(t);
        canceled = true;
        onResult(t);
    }
}
