/*
 * Binds DataSyncActivity's annotated fields and click handlers to the views in its layout, and
 * undoes that binding later. The constructor looks up each required view by id and casts it to the
 * field's type. It wires clickable views to the activity's onViewClicked or onStateClick through
 * debouncing listeners, and loads the two string arrays from resources. Each clickable view is
 * also kept in a private field, so unbind can detach its listener after clearing the activity's
 * view fields. unbind can be called only once.
 */
package com.renrobex.station.ui.datasync.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class DataSyncActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind call sees null and throws.
     */
    private DataSyncActivity target;

    /**
     * These fields keep their own reference to each clicked view, because unbind clears the
     * activity's fields first but still has to detach these listeners.
     */
    private View viewBack;

    private View viewAgainUpload;

    private View viewRechargeOthers;

    private View viewAccount;

    private View viewCannotUpload;

    private View viewUploadFailed;

    private View viewUploading;

    private View viewUploadSuccess;

    /**
     * Uses the window's decor view as the root for all lookups, so every id must be somewhere in
     * the activity's window.
     */
    @UiThread
    public DataSyncActivity_ViewBinding(DataSyncActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The order of steps doesn't matter to the result. Each view is looked up independently, and
     * findRequiredView throws with the given description if an id is missing from the layout, so a
     * layout change that drops an id fails here at bind time.
     */
    @UiThread
    public DataSyncActivity_ViewBinding(final DataSyncActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks the found view against the field's declared type and fails with the
        // field description if the layout uses a different widget class.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that only need a field reference use findRequiredViewAsType, which finds and casts
        // in one call and keeps no extra reference.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_Recharge_others, "field 'tvRechargeOthers' and method 'onViewClicked'");
        target.tvRechargeOthers = Utils.castView(view, R.id.tv_Recharge_others, "field 'tvRechargeOthers'", TextView.class);
        viewRechargeOthers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_again_upload, "field 'tvAgainUpload' and method 'onViewClicked'");
        target.tvAgainUpload = Utils.castView(view, R.id.tv_again_upload, "field 'tvAgainUpload'", TextView.class);
        viewAgainUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // The three upload-state tabs all route to onStateClick. The activity hands the view to
        // the presenter, which decides the tab from it.
        view = Utils.findRequiredView(source, R.id.ll_upload_failed, "field 'llUploadFailed' and method 'onStateClick'");
        target.llUploadFailed = Utils.castView(view, R.id.ll_upload_failed, "field 'llUploadFailed'", LinearLayout.class);
        viewUploadFailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_uploading, "field 'llUploading' and method 'onStateClick'");
        target.llUploading = Utils.castView(view, R.id.ll_uploading, "field 'llUploading'", LinearLayout.class);
        viewUploading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_upload_success, "field 'llUploadSuccess' and method 'onStateClick'");
        target.llUploadSuccess = Utils.castView(view, R.id.ll_upload_success, "field 'llUploadSuccess'", LinearLayout.class);
        viewUploadSuccess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        target.llAgainUpload = Utils.findRequiredViewAsType(source, R.id.ll_again_upload, "field 'llAgainUpload'", LinearLayout.class);
        target.tvChoiceAccount = Utils.findRequiredViewAsType(source, R.id.tv_choice_account, "field 'tvChoiceAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onViewClicked'");
        target.rlAccount = Utils.castView(view, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
        viewAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This tab has a click handler but no field in the activity, so only the listener is wired
        // up and only the view reference is kept.
        view = Utils.findRequiredView(source, R.id.ll_cannot_upload, "method 'onStateClick'");
        viewCannotUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // The arrays are read through the source view's context, so they follow that context's
        // resource configuration such as locale.
        Resources resources = source.getContext().getResources();
        target.dataSyncTime = resources.getStringArray(R.array.data_sync_time1);
        target.dataSyncType = resources.getStringArray(R.array.data_sync_type);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataSyncActivity target = this.target;
        // Guards against a second unbind call, which would otherwise try to detach listeners from
        // already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared. dataSyncTime and dataSyncType keep their arrays after
        // unbind.
        target.llBack = null;
        target.tvTitle = null;
        target.tvRechargeOthers = null;
        target.tvAgainUpload = null;
        target.rvDataList = null;
        target.srlRefresh = null;
        target.llUploadFailed = null;
        target.llUploading = null;
        target.llUploadSuccess = null;
        target.llAgainUpload = null;
        target.tvChoiceAccount = null;
        target.rlAccount = null;

        // Detaching each listener removes the anonymous listener's captured reference to the
        // activity from the view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRechargeOthers.setOnClickListener(null);
        viewRechargeOthers = null;
        viewAgainUpload.setOnClickListener(null);
        viewAgainUpload = null;
        viewUploadFailed.setOnClickListener(null);
        viewUploadFailed = null;
        viewUploading.setOnClickListener(null);
        viewUploading = null;
        viewUploadSuccess.setOnClickListener(null);
        viewUploadSuccess = null;
        viewAccount.setOnClickListener(null);
        viewAccount = null;
        viewCannotUpload.setOnClickListener(null);
        viewCannotUpload = null;
    }
}
