/*
 * A process-wide registry that maps tags to RxJava Disposables, created lazily as one shared
 * instance. Callers add a subscription under a tag, then dispose it by tag, drop it without
 * disposing via remove, or dispose everything at once.
 */
package app.net.dispose;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArrayMap;

public class RxDisposableManager implements DisposableManager<Object> {

    private ArrayMap<Object, io.reactivex.disposables.Disposable> disposables;
    private volatile static RxDisposableManager instance;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private RxDisposableManager() {
        disposables = new ArrayMap<>();
    }

    /**
     * Double-checked locking on the volatile field makes sure only one instance is created even
     * when first calls race.
     */
    public static RxDisposableManager getInstance() {
        if (instance == null) {
            synchronized (RxDisposableManager.class) {
                if (instance == null) {
                    instance = new RxDisposableManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void disposeAll() {
        if (disposables.isEmpty()) {
            return;
        }

        // Only entries not yet disposed are disposed, then the map is emptied, so every tag is
        // unknown afterwards.
        for (Object tag : disposables.keySet()) {
            io.reactivex.disposables.Disposable disposable = disposables.get(tag);

            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        disposables.clear();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void add(Object tag, io.reactivex.disposables.Disposable disposable) {
        // Putting a tag that is already present replaces its entry without disposing the earlier
        // Disposable.
        disposables.put(tag, disposable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void dispose(Object tag) {
        if (disposables.isEmpty()) {
            return;
        }

        if (disposables.get(tag) == null) {
            return;
        }

        if (!disposables.get(tag).isDisposed()) {
            disposables.get(tag).dispose();
        }

        // The entry is removed whether or not it was already disposed, so contains returns false
        // for the tag afterwards.
        disposables.remove(tag);
    }

    //未记录或已释放时返回true
    public boolean isDisposed(Object tag) {
        if (disposables.isEmpty()) {
            return true;
        }
        if (disposables.get(tag) == null) {
            return true;
        }
        return disposables.get(tag).isDisposed();
    }

    //仍有记录时返回true
    public boolean contains(Object tag) {
        return disposables.containsKey(tag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void remove(Object tag) {
        if (disposables.isEmpty()) {
            return;
        }

        // Forgets the tag only; the Disposable itself is not disposed here.
        disposables.remove(tag);
    }
}
