/*
 * Abstract base for fragments that builds its view once in onCreate rather than in onCreateView,
 * binds ButterKnife to it and then runs the initViews, initListeners and initData hooks in that
 * order. onCreateView hands back that same view each time, detaching it from any old parent first.
 * Each lifecycle callback is forwarded to an optional LifecycleDelegate after the framework call.
 * The four toast methods share one buffer and timestamp, so a message equal to the last one is
 * dropped if it comes within 2000 ms, whichever method sent it. A single loading dialog is created
 * lazily and reused.
 */
package com.renrobex.station.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxFragment;

import app.dialog.ExpressListDialog2;
import app.util.ScreenAdapter;
import app.util.StringUtils;
import app.permission.PermissionHelper;
import app.core.ViewActions;
import app.countdown.toast.ToastUtils;
import app.station.shared.config.LifecycleDelegate;

public abstract class BaseFragment extends RxFragment implements ViewActions {
    public Context context;
    public View rootView;
    /**
     * Set true in onCreate and onResume and false once instance state has been saved, so it reads
     * false between onSaveInstanceState and the next onResume.
     */
    private boolean active;
    public Unbinder unbinder;
    public LifecycleDelegate delegate;
    public ExpressListDialog2 loadingDialog;
    /**
     * Holds the last message accepted by any show method; created on first use and compared
     * against the next message for the 2000 ms duplicate check.
     */
    private StringBuilder toastBuffer = null;
    private Toast toast;
    private long lastToastTime = 0;

    /**
     * True only after onCreate has found a host activity and built rootView.
     */
    public boolean isViewCreated() {
        return rootView != null;
    }

    /**
     * 是否处于活动状态
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Callbacks that run before this is set are not forwarded, because each one checks for null at
     * the moment it runs.
     */
    public void setDelegate(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Called once per fragment instance from onCreate, before any onCreateView call; the result
     * becomes rootView and is reused for every later view creation.
     */
    public abstract View createView();

    /**
     * 初始化视图
     */
    public void initViews() {

    }

    /**
     * 初始化各种监听
     */
    public void initListeners() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (delegate != null) {
            delegate.onAttach(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        // Density adaptation runs before createView so the inflated layout uses the adapted
        // metrics.
        ScreenAdapter.adaptDensity(getActivity());
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
        context = getActivity();
        // Without a host activity the view is never built, rootView stays null and none of the
        // init hooks run.
        if (context == null) {
            return;
        }
        rootView = createView();
        // Binding comes before the init hooks so fields injected by ButterKnife are already set
        // when initViews reads them.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onCreateView(inflater, container, savedInstanceState);
        }
        // The view outlives each onDestroyView, so when the fragment comes back it may still sit
        // in the old container; a View can have only one parent, so it is removed there first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (unbinder != null) {
            // Unbinding waits for onDestroy rather than onDestroyView because the bound view is
            // kept for the whole life of the fragment.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper sees the grant results before the framework handling in super.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        active = false;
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

    /**
     * Example: "Saved" at t=0 is shown; "Saved" again at t=1500 is dropped; at t=2500 it shows
     * again. A different message always replaces the current toast at once. The null check below
     * is always true, because any old toast was just cancelled and cleared.
     */
    @Override
    public void showToast(String message) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), message) && (System.currentTimeMillis() - lastToastTime) < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            toast = ToastUtils.makeToast(getContext(), toastBuffer.toString());
            toast.show();
        }
    }

    /**
     * Same duplicate rule as showToast, but builds the custom toast layout and places it at the
     * given gravity with no offset.
     */
    @Override
    public void showToast(String message, int gravity) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), message) && (System.currentTimeMillis() - lastToastTime) < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            toast = ToastUtils.makeCustomToast(getContext(), toastBuffer.toString());
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * Same duplicate rule, using the custom toast layout at its default position.
     */
    @Override
    public void showError(String message) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), message) && (System.currentTimeMillis() - lastToastTime) < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            toast = ToastUtils.makeCustomToast(getContext(), toastBuffer.toString());
            toast.show();
        }
    }

    /**
     * Shows the message centred. An empty message still updates the buffer and timestamp and
     * cancels the current toast, but nothing new is shown.
     */
    @Override
    public void showMessage(String message, int gravity) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), message) && (System.currentTimeMillis() - lastToastTime) < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null && !StringUtils.isEmpty(toastBuffer.toString())) {
            toast = ToastUtils.makeToast(getContext(), toastBuffer.toString());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The first call creates the dialog with the message; later calls only change its text, so
     * cancel and touch-outside flags are reapplied on every call. Cancelling the dialog routes to
     * hideLoading.
     */
    @Override
    public void showDialog2(String message, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ExpressListDialog2(getContext(), message);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    hideLoading();
                }
            });
        } else {
            loadingDialog.setMessage(message);
        }
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissProgress() {
        // The dialog is kept after dismissal so the next showDialog2 reuses it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
