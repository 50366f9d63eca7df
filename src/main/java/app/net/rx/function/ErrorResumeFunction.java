/*
 * Logs any error in a request stream and re-emits it as ExceptionHandler.toApiException's result,
 * so subscribers get the converted error, not the raw throwable.
 */
package app.net.rx.function;

import io.reactivex.annotations.NonNull;

import app.net.error.ExceptionHandler;
import app.log.Logger;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ErrorResumeFunction<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
        Logger.log("HttpResultFunction:" + throwable);
        return Observable.error(ExceptionHandler.toApiException(throwable));
    }
}
