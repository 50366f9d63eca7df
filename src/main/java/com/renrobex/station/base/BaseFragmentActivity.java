/*
 * Abstract base activity that sets the layout from getLayoutId, binds ButterKnife and then runs
 * the initBeforeView, initView and initData hooks in that order. Lifecycle callbacks are forwarded
 * to an optional LifecycleDelegate after the framework call, and the bindings are released in
 * onDestroy.
 */
package com.renrobex.station.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import app.station.shared.config.LifecycleDelegate;

public abstract class BaseFragmentActivity extends RxFragmentActivity {

    public Context context;
    public LifecycleDelegate delegate;
    public Unbinder unbinder;
    private Toast toast;
    private StringBuilder toastBuffer;
    private long lastToastTime = 0;

    /**
     * Only callbacks that run after this is set are forwarded; each one checks for null at the
     * moment it runs.
     */
    public void setDelegate(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    public void initBeforeView() {

    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
        // The content view must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());
        context = this;
        unbinder = ButterKnife.bind(this);
        // Runs after binding but before initView, so bound views are already available here.
        initBeforeView();
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    public void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (unbinder != null) {
            // Null only if onCreate never reached the bind step.
            unbinder.unbind();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (delegate != null) {
            delegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

}
