/*
 * Base presenter that holds a view and a lifecycle target, each through a WeakReference plus a
 * direct field pointing at the same object. The constructor binds both and then hooks itself into
 * the target's lifecycle when the target is a BaseActivity, BaseFragmentActivity or BaseFragment.
 * Most callbacks are empty for subclasses to override; onDestroy and onDestroyView clear both
 * references.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.station.shared.config.LifecycleDelegate;

import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.base.BaseFragmentActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V extends ViewActions, T extends com.trello.rxlifecycle3.LifecycleProvider> implements LifecycleDelegate {
    public Reference<V> viewRef;
    public Reference<T> targetRef;
    public V view;
    public T target;

    /**
     * Binding comes first because registerTarget reads getTarget() and skips registration while it
     * is null.
     */
    public BasePresenter(V view, T target) {
        bindView(view);
        bindTarget(target);
        registerTarget(target);
    }

    private void bindTarget(T target) {
        this.targetRef = new WeakReference<>(target);
        this.target = this.targetRef.get();
    }

    private void bindView(V view) {
        this.viewRef = new WeakReference<>(view);
        this.view = this.viewRef.get();
    }

    /**
     * Does nothing when already released, so onDestroyView followed by onDestroy is handled;
     * afterwards getTarget() returns null and hasTarget() returns false.
     */
    private void releaseTarget() {
        if (hasTarget()) {
            targetRef.clear();
            target = null;
            targetRef = null;
        }
    }

    private void releaseView() {
        if (hasView()) {
            viewRef.clear();
            view = null;
            viewRef = null;
        }
    }

    /**
     * Tests the argument's type but casts getTarget() in two branches; right after bindTarget both
     * refer to one object. Other provider types are not hooked up here.
     */
    private void registerTarget(T target) {
        if (getTarget() != null) {
            if (target instanceof BaseActivity) {
                ((BaseActivity) getTarget()).setLifecycleHandler(this);
            } else if (target instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) getTarget()).setDelegate(this);
            } else if (target instanceof BaseFragment) {
                ((BaseFragment) target).setDelegate(this);
            }
        }
    }

    public T getTarget() {
        return targetRef == null ? null : targetRef.get();
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean hasTarget() {
        return targetRef != null && targetRef.get() != null;
    }

    public boolean hasView() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    public void onRefresh() {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDestroy() {
        releaseView();
        releaseTarget();
    }

    @Override
    public void onDestroyView() {
        releaseView();
        releaseTarget();
    }
}
