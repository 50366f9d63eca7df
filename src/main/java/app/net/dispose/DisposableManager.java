/*
 * Keeps RxJava disposables under caller-chosen tags so they can be disposed one at a time or all
 * together.
 */
package app.net.dispose;

public interface DisposableManager<T> {

    void disposeAll();

    void remove(T tag);

    void add(T tag, io.reactivex.disposables.Disposable disposable);

    void dispose(T tag);
}
