package app.net.rx;

import android.text.TextUtils;

import app.net.dispose.CancelListener;
import app.net.dispose.RxDisposableManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * tag keys this subscription in RxDisposableManager; with a null or empty tag nothing is
 * registered and cancel does nothing.
 */
public  abstract class HttpObserver<T> implements Observer<T>, CancelListener {
    private String tag;
    private Disposable disposable;
    public boolean canceled = false;

    @Override
    public void onSubscribe(Disposable d) {
        // Only a non-empty tag is registered.
        if (!TextUtils.isEmpty(tag)) {
            disposable = d;
            RxDisposableManager.getInstance().add(tag, d);
        }
    }

    @Override
    public void onNext(T t) {
        if (!TextUtils.isEmpty(tag)) {
            RxDisposableManager.getInstance().remove(tag);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!TextUtils.isEmpty(tag)) {
            RxDisposableManager.getInstance().remove(tag);
        }
    }

    @Override
    public void onComplete() {
        // After onNext the tag is no longer this request's: a newer request under the same id may
        // hold it, and must not be cancelled here.
        if (!canceled && !TextUtils.isEmpty(tag) && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        } else {
            if (!canceled) {
                onCanceled();
            }
        }
    }

    @Override
    public void cancel() {
        if (!TextUtils.isEmpty(tag)) {
            RxDisposableManager.getInstance().dispose(tag);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Without a tag this always counts as disposed; otherwise it is true only when the manager
     * reports the tagged stream as disposed.
     */
    public boolean isDisposed() {
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        return RxDisposableManager.getInstance().isDisposed(tag);
    }
}
