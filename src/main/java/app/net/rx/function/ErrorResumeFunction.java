package app.net.rx.function;

import io.reactivex.annotations.NonNull;

import app.net.error.ExceptionHandler;
import app.net.log.Logger;

import p.a.u0.o_2;
import p.a.z;

/**
 * Logs the error and re-emits it converted by ExceptionHandler.toApiException; it never recovers
 * with a value.
 */
public class ErrorResumeFunction<T> implements o_2<Throwable, z<T>> {

    @Override
    public z<T> apply(@NonNull Throwable throwable) throws Exception {
        Logger.log("HttpResultFunction:" + throwable);
        return z.error(ExceptionHandler.toApiException(throwable));
    }
}
