/*
 * Binds SettingPrintActivity's printer settings layout. It stores widgets in the activity's fields
 * and installs a debouncing click listener on each interactive control, which forwards to the
 * single onViewClicked handler. It also reads two string arrays from resources into the activity.
 * Each clicked view is kept in this binder as well, so unbind can detach its listener.
 * Construction runs on the UI thread once the layout exists; unbind clears the view fields and
 * listeners once and throws if called again.
 */
package com.renrobex.station.ui.printer;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.view.PrintingPreview;
import com.renrobex.station.view.SwitchButton;

/**
 * Unbinder lets the activity release all of these bindings with one call at teardown.
 */
public class SettingPrintActivity_ViewBinding implements Unbinder {
    /**
     * Checked and then nulled at the start of unbind, so it records whether the bindings are still
     * live.
     */
    private SettingPrintActivity target;
    /**
     * Clicked controls kept only so unbind can remove their listeners. The last nine fields are
     * the binder's sole reference to views that have no activity field.
     */
    private View openPrintView;
    private View checkView;
    private View qrcodeView;
    private View startScanView;
    private View printingPaperView;
    private View selectTemplateView;
    private View printConfigView;
    private View backView;
    private View printTypeView;
    private View inviteCodeView;
    private View inviteCodeHelpView;
    private View settingHelpView;
    private View tutorialView;

    @UiThread
    public SettingPrintActivity_ViewBinding(SettingPrintActivity target) {
        // Searches from the decor view, so the content view must already be set; otherwise the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPrintActivity_ViewBinding(final SettingPrintActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the widget is not a PrintingPreview, so a layout change
        // that drops or retypes it fails at bind time instead of later.
        target.printPreview = Utils.findRequiredViewAsType(source, R.id.printPreview, "field 'printPreview'", PrintingPreview.class);
        target.llPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.rl_open_print, "field 'rl_open_print' and method 'onViewClicked'");
        // The cast throws unless the layout declares a CCardView under this id.
        target.rl_open_print = Utils.castView(view, R.id.rl_open_print, "field 'rl_open_print'", CCardView.class);
        this.openPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch only gets a field; this binding adds no listener to it.
        target.sbOpenPrint = Utils.findRequiredViewAsType(source, R.id.sb_open_print, "field 'sbOpenPrint'", SwitchButton.class);
        // CompoundButton toggles its checked state before calling the click listener, so
        // onViewClicked sees the CheckBox already flipped.
        View view2 = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = Utils.castView(view2, R.id.iv_check, "field 'ivCheck'", CheckBox.class);
        this.checkView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPrintingPaper = Utils.findRequiredViewAsType(source, R.id.tv_printing_Paper, "field 'tvPrintingPaper'", TextView.class);
        target.llPrinterSelect = Utils.findRequiredViewAsType(source, R.id.ll_printer_select, "field 'llPrinterSelect'", LinearLayout.class);
        target.tvPrintingType = Utils.findRequiredViewAsType(source, R.id.tv_printing_type, "field 'tvPrintingType'", TextView.class);
        // Only located here; this binding sets no adapter or layout manager on the RecyclerView.
        target.rvPrintingType = Utils.findRequiredViewAsType(source, R.id.rv_printing_type, "field 'rvPrintingType'", RecyclerView.class);
        target.tvPrinterSelectTip = Utils.findRequiredViewAsType(source, R.id.tv_printer_select_tip, "field 'tvPrinterSelectTip'", TextView.class);
        target.tvPrintingName = Utils.findRequiredViewAsType(source, R.id.tv_printing_name, "field 'tvPrintingName'", TextView.class);
        target.tv_invite_title = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.cc_qrcode, "field 'cc_qrcode' and method 'onViewClicked'");
        target.cc_qrcode = Utils.castView(view3, R.id.cc_qrcode, "field 'cc_qrcode'", CCardView.class);
        this.qrcodeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'tv_start_scan' and method 'onViewClicked'");
        target.tv_start_scan = Utils.castView(view4, R.id.tv_start_scan, "field 'tv_start_scan'", TextView.class);
        this.startScanView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, controls are listener-only. The descriptions name just the method, so
        // these View fields are the only handle unbind has on them.
        View view5 = Utils.findRequiredView(source, R.id.rl_Printing_paper, "method 'onViewClicked'");
        this.printingPaperView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_select_template, "method 'onViewClicked'");
        this.selectTemplateView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.rl_Print_config, "method 'onViewClicked'");
        this.printConfigView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        this.backView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.rl_Print_type, "method 'onViewClicked'");
        this.printTypeView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.cc_invite_code, "method 'onViewClicked'");
        this.inviteCodeView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.rl_invite_code_help, "method 'onViewClicked'");
        this.inviteCodeHelpView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.tv_setting_help, "method 'onViewClicked'");
        this.settingHelpView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onViewClicked'");
        this.tutorialView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Reads resources through the source view's context, so the arrays follow that context's
        // configuration, such as locale. They are read once, at bind time.
        Resources res = source.getContext().getResources();
        // Resource order is kept, so index i of items is the i-th entry of print_styles, and index
        // i of sendModes is the i-th entry of rules_num.
        target.items = res.getStringArray(R.array.print_styles);
        target.sendModes = res.getStringArray(R.array.rules_num);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPrintActivity target = this.target;
        if (target != null) {
            this.target = null;
            // Only view fields are nulled; items and sendModes keep their string arrays after
            // unbind.
            target.printPreview = null;
            target.llPrint = null;
            target.rl_open_print = null;
            target.sbOpenPrint = null;
            target.ivCheck = null;
            target.tvPrintingPaper = null;
            target.llPrinterSelect = null;
            target.tvPrintingType = null;
            target.rvPrintingType = null;
            target.tvPrinterSelectTip = null;
            target.tvPrintingName = null;
            target.tv_invite_title = null;
            target.cc_qrcode = null;
            target.tv_start_scan = null;
            // Each listener is removed before its reference is dropped, so a surviving view no
            // longer reaches the activity through its listener.
            this.openPrintView.setOnClickListener(null);
            this.openPrintView = null;
            this.checkView.setOnClickListener(null);
            this.checkView = null;
            this.qrcodeView.setOnClickListener(null);
            this.qrcodeView = null;
            this.startScanView.setOnClickListener(null);
            this.startScanView = null;
            this.printingPaperView.setOnClickListener(null);
            this.printingPaperView = null;
            this.selectTemplateView.setOnClickListener(null);
            this.selectTemplateView = null;
            this.printConfigView.setOnClickListener(null);
            this.printConfigView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.printTypeView.setOnClickListener(null);
            this.printTypeView = null;
            this.inviteCodeView.setOnClickListener(null);
            this.inviteCodeView = null;
            this.inviteCodeHelpView.setOnClickListener(null);
            this.inviteCodeHelpView = null;
            this.settingHelpView.setOnClickListener(null);
            this.settingHelpView = null;
            this.tutorialView.setOnClickListener(null);
            this.tutorialView = null;
            return;
        }
        // Reached only when unbind runs a second time, because the first call already nulled
        // target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
