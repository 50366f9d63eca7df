/*
 * Binds ClaimScanActivity's fields to the views in its layout and sends the clicks of thirteen of
 * those views to onViewClicked, following the ButterKnife binding pattern. The constructor looks
 * up each required view and casts it to its field's type, keeps each clickable view in a field of
 * its own, and attaches a debouncing listener to it. It also builds the five-label list and loads
 * the string array resource. unbind undoes all of this: it nulls every bound field on the activity
 * and detaches every listener, and it may run only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

public class ClaimScanActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private ClaimScanActivity target;

    /**
     * Clickable views are kept here so unbind can still remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View llBackView;
    private View llLightView;
    private View llSendNoExplainsView;
    private View llDefaultCodeView;
    private View llAgainCodeView;
    private View rlTopDialogView;
    private View ivGroupNameView;
    private View tvGroupNameView;
    private View tvRoleView;
    private View tvRevokePostView;
    private View tvLookPicView;
    private View tvModifyPostView;
    private View tvFinishScanView;

    @UiThread
    public ClaimScanActivity_ViewBinding(ClaimScanActivity target) {
        // Looks views up from the window's decor view, so the activity's layout must already be
        // set when this constructor runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClaimScanActivity_ViewBinding(final ClaimScanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        View view;
        // Clickable views use findRequiredView and then castView, so one View object both fills
        // the activity field and is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The DebouncingOnClickListener ignores clicks that follow too closely, so a quick double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
        target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
        llLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler, like previewToolbar, are only looked up, cast and assigned.
        target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_sendNoExplains, "field 'llSendNoExplains' and method 'onViewClicked'");
        target.llSendNoExplains = Utils.castView(view, R.id.ll_sendNoExplains, "field 'llSendNoExplains'", LinearLayout.class);
        llSendNoExplainsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_default_code, "field 'llDefaultCode' and method 'onViewClicked'");
        target.llDefaultCode = Utils.castView(view, R.id.ll_default_code, "field 'llDefaultCode'", LinearLayout.class);
        llDefaultCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
        target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_again_code, "field 'llAgainCode' and method 'onViewClicked'");
        target.llAgainCode = Utils.castView(view, R.id.ll_again_code, "field 'llAgainCode'", LinearLayout.class);
        llAgainCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_top_dialog, "field 'rlTopDialog' and method 'onViewClicked'");
        // The cast to LinearLayout is checked here, at bind time, so a layout change to another
        // view type fails when the screen opens, not on first use.
        target.rlTopDialog = Utils.castView(view, R.id.rl_top_dialog, "field 'rlTopDialog'", LinearLayout.class);
        rlTopDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvScanListNum = Utils.findRequiredViewAsType(source, R.id.tv_scan_list_num, "field 'tvScanListNum'", TextView.class);
        target.sbCamera = Utils.findRequiredViewAsType(source, R.id.sb_camera, "field 'sbCamera'", SwitchButton.class);
        target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
        target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
        target.tvSendNoTip = Utils.findRequiredViewAsType(source, R.id.tv_sendNoTip, "field 'tvSendNoTip'", TextView.class);
        target.tvSendNo = Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvSendNo'", TextView.class);
        target.tvRepeatPut = Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvRepeatPut'", TextView.class);
        target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_groupName, "field 'ivGroupName' and method 'onViewClicked'");
        target.ivGroupName = Utils.castView(view, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
        ivGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_groupName, "field 'tvGroupName' and method 'onViewClicked'");
        // tv_groupName must be a CircleView, since getCircleView returns this field typed as
        // CircleView.
        target.tvGroupName = Utils.castView(view, R.id.tv_groupName, "field 'tvGroupName'", CircleView.class);
        tvGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_role, "field 'tvRole' and method 'onViewClicked'");
        target.tvRole = Utils.castView(view, R.id.tv_role, "field 'tvRole'", TextView.class);
        tvRoleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_revokePost, "field 'tvRevokePost' and method 'onViewClicked'");
        target.tvRevokePost = Utils.castView(view, R.id.tv_revokePost, "field 'tvRevokePost'", TextView.class);
        tvRevokePostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_pic, "field 'tvLookPic' and method 'onViewClicked'");
        target.tvLookPic = Utils.castView(view, R.id.tv_look_pic, "field 'tvLookPic'", TextView.class);
        tvLookPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modifyPost, "field 'tvModifyPost' and method 'onViewClicked'");
        target.tvModifyPost = Utils.castView(view, R.id.tv_modifyPost, "field 'tvModifyPost'", TextView.class);
        tvModifyPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_finish_scan, "field 'tvFinishScan' and method 'onViewClicked'");
        target.tvFinishScan = Utils.castView(view, R.id.tv_finish_scan, "field 'tvFinishScan'", TextView.class);
        tvFinishScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five info labels are looked up again, giving the same objects already held in their
        // single fields, and are collected in order into the list that getLabelAt indexes;
        // required lookups throw rather than return null, so the list holds all five.
        target.tvShowInfos = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class));

        // The string array is read through the bound view's context; it fills sendModes, which
        // getTitles returns.
        Resources resources = source.getContext().getResources();
        target.sendModes = resources.getStringArray(R.array.rules_num);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then cleared before any work, so a second unbind call finds
        // null and throws IllegalStateException.
        ClaimScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code that still reads them, such as
        // the onStart polling loop, sees null.
        target.preview = null;
        target.llBack = null;
        target.tvLightStatus = null;
        target.llLight = null;
        target.previewToolbar = null;
        target.llSendNoExplains = null;
        target.llDefaultCode = null;
        target.tvStorageNo = null;
        target.tvSendNum = null;
        target.llAgainCode = null;
        target.rlTopDialog = null;
        target.tvScanListNum = null;
        target.sbCamera = null;
        target.etTicketNo = null;
        target.ivImageShow = null;
        target.tvSendNoTip = null;
        target.tvSendNo = null;
        target.tvRepeatPut = null;
        target.tvTicketNo = null;
        target.tvMobile = null;
        target.ivGroupName = null;
        target.tvGroupName = null;
        target.tvRole = null;
        target.tvRevokePost = null;
        target.tvLookPic = null;
        target.tvModifyPost = null;
        target.llPutInfo = null;
        target.tvFinishScan = null;
        target.tvShowInfos = null;

        // Each kept view loses its listener, so the anonymous listener no longer holds the
        // activity, and then the field is cleared.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llLightView.setOnClickListener(null);
        llLightView = null;
        llSendNoExplainsView.setOnClickListener(null);
        llSendNoExplainsView = null;
        llDefaultCodeView.setOnClickListener(null);
        llDefaultCodeView = null;
        llAgainCodeView.setOnClickListener(null);
        llAgainCodeView = null;
        rlTopDialogView.setOnClickListener(null);
        rlTopDialogView = null;
        ivGroupNameView.setOnClickListener(null);
        ivGroupNameView = null;
        tvGroupNameView.setOnClickListener(null);
        tvGroupNameView = null;
        tvRoleView.setOnClickListener(null);
        tvRoleView = null;
        tvRevokePostView.setOnClickListener(null);
        tvRevokePostView = null;
        tvLookPicView.setOnClickListener(null);
        tvLookPicView = null;
        tvModifyPostView.setOnClickListener(null);
        tvModifyPostView = null;
        tvFinishScanView.setOnClickListener(null);
        tvFinishScanView = null;
    }
}
