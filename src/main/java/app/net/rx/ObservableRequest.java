/*
 * Wraps a Retrofit Observable of JsonElement into the stream that callers subscribe to.
 * getObservable builds a new chain on each call. Each element is turned into its JSON string, and
 * the stream is bound to the lifecycle provider if one is set. Errors are replaced by
 * ExceptionHandler.toApiException's result, and disposal calls the listener's onCanceled. Work
 * runs on the io scheduler, and results arrive on the Android main thread. All settings come from
 * the Builder and are fixed at build time.
 */
package app.net.rx;

import com.google.gson.JsonElement;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.net.rx.function.ErrorResumeFunction;
import app.net.rx.function.JsonToStringFunction;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

public class ObservableRequest {

    /**
     * The raw source; each getObservable call chains a new pipeline onto it.
     */
    private Observable<JsonElement> source;

    private ActivityEvent activityEvent;

    private FragmentEvent fragmentEvent;

    private LifecycleProvider lifecycleProvider;

    /**
     * Optional; when it is set, its onCanceled runs when the built stream is disposed.
     */
    private HttpObserver listener;

    private ObservableRequest(Builder builder) {
        this.lifecycleProvider = builder.lifecycleProvider;
        this.activityEvent = builder.activityEvent;
        this.fragmentEvent = builder.fragmentEvent;
        this.listener = builder.listener;
        this.source = builder.source;
    }

    /**
     * JsonToStringFunction re-serializes each JsonElement, so subscribers receive Strings, not
     * JSON trees.
     */
    private Observable createMappedSource() {
        return source.map(new JsonToStringFunction());
    }

    /**
     * With no provider, the mapped stream is returned unbound. With no event set, it is bound to
     * the provider's own lifecycle. If activityEvent is set, it is used even when fragmentEvent is
     * also set; otherwise fragmentEvent is used.
     */
    private Observable applyLifecycle() {
        Observable map = createMappedSource();
        if (lifecycleProvider != null) {
            if (activityEvent == null && fragmentEvent == null) {
                return createMappedSource().compose(lifecycleProvider.bindToLifecycle());
            } else if (activityEvent != null && fragmentEvent != null) {
                return createMappedSource().compose(lifecycleProvider.bindUntilEvent(activityEvent));
            } else if (activityEvent != null) {
                return createMappedSource().compose(lifecycleProvider.bindUntilEvent(activityEvent));
            } else if (fragmentEvent != null) {
                return createMappedSource().compose(lifecycleProvider.bindUntilEvent(fragmentEvent));
            }
        }
        return map;
    }

    private Observable createCancelableSource() {
        // doOnDispose fires when the subscriber disposes, not on normal completion or on error.
        return listener != null ? createErrorSafeSource().doOnDispose(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                listener.onCanceled();
            }
        }) : createErrorSafeSource();
    }

    private Observable createErrorSafeSource() {
        // Comes after the lifecycle binding, so errors from the request and from the mapping are
        // both converted before they reach the subscriber.
        return applyLifecycle().onErrorResumeNext(new ErrorResumeFunction());
    }

    /**
     * subscribeOn runs the subscription to the source on the io scheduler, and observeOn delivers
     * every callback on the main thread. Each call returns a new chain, so subscribing twice
     * subscribes to the source twice.
     */
    public Observable getObservable() {
        return createCancelableSource()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Deprecated
    private Observable applyOperators(Observable<JsonElement> observable) {
        observable.map(new JsonToStringFunction());

        if (lifecycleProvider != null) {
            if (activityEvent == null && fragmentEvent == null) {
                observable.compose(lifecycleProvider.bindToLifecycle())
                        .onErrorResumeNext(new ErrorResumeFunction());
            } else if (activityEvent != null && fragmentEvent != null) {
                observable.compose(lifecycleProvider.bindUntilEvent(activityEvent))
                        .onErrorResumeNext(new ErrorResumeFunction());
            }

            if (activityEvent != null) {
                observable.compose(lifecycleProvider.bindUntilEvent(activityEvent))
                        .onErrorResumeNext(new ErrorResumeFunction());
            }

            if (fragmentEvent != null) {
                observable.compose(lifecycleProvider.bindUntilEvent(fragmentEvent))
                        .onErrorResumeNext(new ErrorResumeFunction());
            }
        }

        if (listener != null) {
            observable.doOnDispose(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    listener.onCanceled();
                }
            });
        }

        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * Holds the settings for one request; only source is required, and it is given to the
     * constructor. build copies the fields, so changing the builder afterwards does not affect a
     * request already built.
     */
    public static final class Builder {
        public Observable source;

        public ActivityEvent activityEvent;

        public FragmentEvent fragmentEvent;

        public LifecycleProvider lifecycleProvider;

        public HttpObserver listener;

        public Builder(Observable source) {
            this.source = source;
        }

        public Builder setActivityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder setFragmentEvent(FragmentEvent fragmentEvent) {
            this.fragmentEvent = fragmentEvent;
            return this;
        }

        public Builder setLifecycleProvider(LifecycleProvider lifecycleProvider) {
            this.lifecycleProvider = lifecycleProvider;
            return this;
        }

        public Builder setListener(HttpObserver listener) {
            this.listener = listener;
            return this;
        }

        public ObservableRequest build() {
            return new ObservableRequest(this);
        }
    }
}
