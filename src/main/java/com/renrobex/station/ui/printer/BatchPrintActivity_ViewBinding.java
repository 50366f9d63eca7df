/*
 * Looks up the views of BatchPrintActivity's layout, stores them in the activity's fields, and
 * routes clicks from seventeen views to the activity's single onViewClicked method, which tells
 * them apart by the view it is given. The constructor does every lookup in one pass and also loads
 * the print_styles string array into the activity. unbind later clears each activity field the
 * constructor set, except items, and detaches each listener it added. An instance is meant to be
 * built once and unbound once: the stored activity reference doubles as the "still bound" flag,
 * and a second unbind throws.
 */
package com.renrobex.station.ui.printer;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.PrintingPreview;

/**
 * Implements Butter Knife's Unbinder, so the owner can keep this object and release every view
 * reference in one call when the activity's views go away.
 */
public class BatchPrintActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; a null value here is how unbind knows
     * the bindings were already cleared.
     */
    private BatchPrintActivity activity;
    /**
     * Each view* field keeps one clicked view only so unbind can remove its listener. Eleven of
     * these views are also stored in activity fields; the other six (rl_storage_des,
     * rl_Numbering_rule, tv_select_template, rl_Print_type, rl_invite_code, ll_invite_code_help)
     * are reachable only through these references.
     */
    private View viewLlBack;
    private View viewRlPrintingPaper;
    private View viewRlPrintConfig;
    private View viewIvStorageDes;
    private View viewTvStageScan;
    private View viewIvPrintStorage;
    private View viewTvStorageNo1;
    private View viewTvStorageNo2;
    private View viewIvCheck;
    private View viewTvStartScan;
    private View viewRlQrcode;
    private View viewRlStorageDes;
    private View viewRlNumberingRule;
    private View viewTvSelectTemplate;
    private View viewRlPrintType;
    private View viewRlInviteCode;
    private View viewLlInviteCodeHelp;

    /**
     * Uses the window's decor view as the search root, so every id in the activity's content
     * layout can be found. It must run after the layout has been set, or the first required lookup
     * throws.
     */
    @UiThread
    public BatchPrintActivity_ViewBinding(BatchPrintActivity batchPrintActivity) {
        this(batchPrintActivity, batchPrintActivity.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException, with the description string in its
     * message, when an id is absent. A layout change that drops one of these ids therefore fails
     * here at bind time instead of leaving a null field to fail later.
     */
    @UiThread
    public BatchPrintActivity_ViewBinding(final BatchPrintActivity batchPrintActivity, View view) {
        // Stored before any lookup; unbind depends on this reference to clear the activity's
        // fields.
        this.activity = batchPrintActivity;
        // The description string appears only in the error message of a failed lookup and has no
        // effect on a successful one.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks the found view against LinearLayout and throws if the layout holds
        // another type at ll_back.
        batchPrintActivity.llBack = Utils.castView(findRequiredView, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        this.viewLlBack = findRequiredView;
        // DebouncingOnClickListener ignores further clicks on all debounced listeners until a
        // re-enable posted to the main thread runs. A fast double tap on two of these views
        // therefore calls onViewClicked once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Passes the clicked view through so onViewClicked can branch on its id; every
                // listener in this constructor forwards in the same way.
                batchPrintActivity.onViewClicked(view2);
            }
        });
        // Views that need no click handling are found and cast in a single call.
        batchPrintActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        batchPrintActivity.ivRuleRight = Utils.findRequiredViewAsType(view, R.id.iv_rule_right, "field 'ivRuleRight'", ImageView.class);
        batchPrintActivity.tvPrintingPaper = Utils.findRequiredViewAsType(view, R.id.tv_printing_Paper, "field 'tvPrintingPaper'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.rl_Printing_paper, "field 'rlPrintingPaper' and method 'onViewClicked'");
        batchPrintActivity.rlPrintingPaper = Utils.castView(findRequiredView2, R.id.rl_Printing_paper, "field 'rlPrintingPaper'", RelativeLayout.class);
        this.viewRlPrintingPaper = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        batchPrintActivity.llPrinterSelect = Utils.findRequiredViewAsType(view, R.id.ll_printer_select, "field 'llPrinterSelect'", LinearLayout.class);
        batchPrintActivity.tvPrintingType = Utils.findRequiredViewAsType(view, R.id.tv_printing_type, "field 'tvPrintingType'", TextView.class);
        batchPrintActivity.rvPrintingType = Utils.findRequiredViewAsType(view, R.id.rv_printing_type, "field 'rvPrintingType'", RecyclerView.class);
        batchPrintActivity.tvPrinterSelectTip = Utils.findRequiredViewAsType(view, R.id.tv_printer_select_tip, "field 'tvPrinterSelectTip'", TextView.class);
        batchPrintActivity.tvPrintingName = Utils.findRequiredViewAsType(view, R.id.tv_printing_name, "field 'tvPrintingName'", TextView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.rl_Print_config, "field 'rlPrintConfig' and method 'onViewClicked'");
        batchPrintActivity.rlPrintConfig = Utils.castView(findRequiredView3, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
        this.viewRlPrintConfig = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
        batchPrintActivity.ivStorageDes = Utils.castView(findRequiredView4, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
        this.viewIvStorageDes = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        batchPrintActivity.tvRulesNum = Utils.findRequiredViewAsType(view, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
        batchPrintActivity.tvStorageNoName = Utils.findRequiredViewAsType(view, R.id.tv_storage_no_name, "field 'tvStorageNoName'", TextView.class);
        View findRequiredView5 = Utils.findRequiredView(view, R.id.tv_stage_scan, "field 'tvStageScan' and method 'onViewClicked'");
        // Bound as ImageView despite the tv prefix, so the layout must place an ImageView or a
        // subclass at tv_stage_scan, or the cast throws.
        batchPrintActivity.tvStageScan = Utils.castView(findRequiredView5, R.id.tv_stage_scan, "field 'tvStageScan'", ImageView.class);
        this.viewTvStageScan = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.iv_print_storage, "field 'ivPrintStorage' and method 'onViewClicked'");
        batchPrintActivity.ivPrintStorage = Utils.castView(findRequiredView6, R.id.iv_print_storage, "field 'ivPrintStorage'", ImageView.class);
        this.viewIvPrintStorage = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.tv_storage_no1, "field 'tvStorageNo1' and method 'onViewClicked'");
        batchPrintActivity.tvStorageNo1 = Utils.castView(findRequiredView7, R.id.tv_storage_no1, "field 'tvStorageNo1'", TextView.class);
        this.viewTvStorageNo1 = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.tv_storage_no2, "field 'tvStorageNo2' and method 'onViewClicked'");
        batchPrintActivity.tvStorageNo2 = Utils.castView(findRequiredView8, R.id.tv_storage_no2, "field 'tvStorageNo2'", TextView.class);
        this.viewTvStorageNo2 = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        batchPrintActivity.etStorageNo = Utils.findRequiredViewAsType(view, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
        batchPrintActivity.etStartingNumber = Utils.findRequiredViewAsType(view, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
        batchPrintActivity.etNumber = Utils.findRequiredViewAsType(view, R.id.et_number, "field 'etNumber'", EditText.class);
        View findRequiredView9 = Utils.findRequiredView(view, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        // Bound as CheckBox. A CheckBox toggles its checked state before its click listener runs,
        // so onViewClicked already sees the new state.
        batchPrintActivity.ivCheck = Utils.castView(findRequiredView9, R.id.iv_check, "field 'ivCheck'", CheckBox.class);
        this.viewIvCheck = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        // PrintingPreview is the app's own view class; the cast fails if the layout uses any other
        // class at printPreview.
        batchPrintActivity.printPreview = Utils.findRequiredViewAsType(view, R.id.printPreview, "field 'printPreview'", PrintingPreview.class);
        View findRequiredView10 = Utils.findRequiredView(view, R.id.tv_start_scan, "field 'tvStartScan' and method 'onViewClicked'");
        batchPrintActivity.tvStartScan = Utils.castView(findRequiredView10, R.id.tv_start_scan, "field 'tvStartScan'", TextView.class);
        this.viewTvStartScan = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        // The snake_case field names are the activity's own and are used exactly as declared
        // there.
        batchPrintActivity.tv_invite_title = Utils.findRequiredViewAsType(view, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
        View findRequiredView11 = Utils.findRequiredView(view, R.id.rl_qrcode, "field 'rl_qrcode' and method 'onViewClicked'");
        batchPrintActivity.rl_qrcode = Utils.castView(findRequiredView11, R.id.rl_qrcode, "field 'rl_qrcode'", RelativeLayout.class);
        this.viewRlQrcode = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        // Bound for clicks only, with no activity field. The reference is kept here solely so
        // unbind can detach the listener.
        View findRequiredView12 = Utils.findRequiredView(view, R.id.rl_storage_des, "method 'onViewClicked'");
        this.viewRlStorageDes = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView13 = Utils.findRequiredView(view, R.id.rl_Numbering_rule, "method 'onViewClicked'");
        this.viewRlNumberingRule = findRequiredView13;
        findRequiredView13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView14 = Utils.findRequiredView(view, R.id.tv_select_template, "method 'onViewClicked'");
        this.viewTvSelectTemplate = findRequiredView14;
        findRequiredView14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView15 = Utils.findRequiredView(view, R.id.rl_Print_type, "method 'onViewClicked'");
        this.viewRlPrintType = findRequiredView15;
        findRequiredView15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView16 = Utils.findRequiredView(view, R.id.rl_invite_code, "method 'onViewClicked'");
        this.viewRlInviteCode = findRequiredView16;
        findRequiredView16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        View findRequiredView17 = Utils.findRequiredView(view, R.id.ll_invite_code_help, "method 'onViewClicked'");
        this.viewLlInviteCodeHelp = findRequiredView17;
        findRequiredView17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                batchPrintActivity.onViewClicked(view2);
            }
        });
        // Takes resources from the bound view's context, so the array follows that context's
        // configuration, such as its locale.
        Resources resources = view.getContext().getResources();
        // Loaded once at bind time. The activity reads its print style labels from this field, and
        // unbind leaves it in place.
        batchPrintActivity.items = resources.getStringArray(R.array.print_styles);
    }

    /**
     * Clears the 26 activity fields the constructor set, then removes and drops all 17 click
     * listeners. Classes that override it must call this version, as the CallSuper annotation
     * requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared through it after this.activity has been nulled.
        BatchPrintActivity batchPrintActivity = this.activity;
        if (batchPrintActivity != null) {
            // Nulled before anything else, so any later call reaches the throw below.
            this.activity = null;
            batchPrintActivity.llBack = null;
            batchPrintActivity.tvTitle = null;
            batchPrintActivity.ivRuleRight = null;
            batchPrintActivity.tvPrintingPaper = null;
            batchPrintActivity.rlPrintingPaper = null;
            batchPrintActivity.llPrinterSelect = null;
            batchPrintActivity.tvPrintingType = null;
            batchPrintActivity.rvPrintingType = null;
            batchPrintActivity.tvPrinterSelectTip = null;
            batchPrintActivity.tvPrintingName = null;
            batchPrintActivity.rlPrintConfig = null;
            batchPrintActivity.ivStorageDes = null;
            batchPrintActivity.tvRulesNum = null;
            batchPrintActivity.tvStorageNoName = null;
            batchPrintActivity.tvStageScan = null;
            batchPrintActivity.ivPrintStorage = null;
            batchPrintActivity.tvStorageNo1 = null;
            batchPrintActivity.tvStorageNo2 = null;
            batchPrintActivity.etStorageNo = null;
            batchPrintActivity.etStartingNumber = null;
            batchPrintActivity.etNumber = null;
            batchPrintActivity.ivCheck = null;
            batchPrintActivity.printPreview = null;
            batchPrintActivity.tvStartScan = null;
            batchPrintActivity.tv_invite_title = null;
            batchPrintActivity.rl_qrcode = null;
            // The listener is removed before the reference is dropped, so the view stops holding a
            // listener that captures the activity.
            this.viewLlBack.setOnClickListener(null);
            this.viewLlBack = null;
            this.viewRlPrintingPaper.setOnClickListener(null);
            this.viewRlPrintingPaper = null;
            this.viewRlPrintConfig.setOnClickListener(null);
            this.viewRlPrintConfig = null;
            this.viewIvStorageDes.setOnClickListener(null);
            this.viewIvStorageDes = null;
            this.viewTvStageScan.setOnClickListener(null);
            this.viewTvStageScan = null;
            this.viewIvPrintStorage.setOnClickListener(null);
            this.viewIvPrintStorage = null;
            this.viewTvStorageNo1.setOnClickListener(null);
            this.viewTvStorageNo1 = null;
            this.viewTvStorageNo2.setOnClickListener(null);
            this.viewTvStorageNo2 = null;
            this.viewIvCheck.setOnClickListener(null);
            this.viewIvCheck = null;
            this.viewTvStartScan.setOnClickListener(null);
            this.viewTvStartScan = null;
            this.viewRlQrcode.setOnClickListener(null);
            this.viewRlQrcode = null;
            this.viewRlStorageDes.setOnClickListener(null);
            this.viewRlStorageDes = null;
            this.viewRlNumberingRule.setOnClickListener(null);
            this.viewRlNumberingRule = null;
            this.viewTvSelectTemplate.setOnClickListener(null);
            this.viewTvSelectTemplate = null;
            this.viewRlPrintType.setOnClickListener(null);
            this.viewRlPrintType = null;
            this.viewRlInviteCode.setOnClickListener(null);
            this.viewRlInviteCode = null;
            this.viewLlInviteCodeHelp.setOnClickListener(null);
            this.viewLlInviteCodeHelp = null;
            return;
        }
        // Reached on a second unbind, or on any call after the activity reference has become null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
