/*
 * Binds the views of a storage-number print screen to fields of its activity and sends clicks on
 * seven views to the activity's single onViewClicked handler, each through a debouncing listener.
 * The constructor looks up every view by id under a source view, casts it to the field's type, and
 * loads a string array resource into the target. The clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners after the activity's fields are
 * cleared. unbind must run after binding and only once; a second call throws.
 */
package com.renrobex.station.ui.printer;

import android.content.Context;
import android.view.View;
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

/**
 * Holds the activity from construction until unbind, and a null target is what marks the bindings
 * as cleared.
 */
public class PrintStorageNoActivity_ViewBinding implements Unbinder {
    private PrintStorageNoActivity target;

    /**
     * These references exist only for unbind: the activity's fields are nulled before the
     * listeners are removed, so the views must stay reachable here.
     */
    private View llBackView;
    private View rlPrintingPaperView;
    private View rlPrintConfigView;
    private View tvSwitchStyleView;
    private View tvConfirmPrintingView;
    private View tvSaveLocalView;
    private View rlPrintTypeView;

    /**
     * Searches the whole window via the decor view, so the activity's layout must already be set,
     * or the required lookups fail.
     */
    @UiThread
    public PrintStorageNoActivity_ViewBinding(PrintStorageNoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrintStorageNoActivity_ViewBinding(final PrintStorageNoActivity target, View source) {
        this.target = target;

        // The description names both the field and the method, so the exception thrown when the id
        // is missing says which binding needed the view.
        target.llBack = Utils.castView(Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'"), R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = target.llBack;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // run the handler twice.
        llBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All seven listeners call the same handler with the clicked view, and the
                // activity tells them apart by the view's id.
                target.onViewClicked(view);
            }
        });
        // Views without click handlers use findRequiredViewAsType, which finds and casts in one
        // step and throws if the id is absent or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivPaperRight = Utils.findRequiredViewAsType(source, R.id.iv_Paper_right, "field 'ivPaperRight'", ImageView.class);
        target.tvPrintingPaper = Utils.findRequiredViewAsType(source, R.id.tv_printing_Paper, "field 'tvPrintingPaper'", TextView.class);
        // Same pattern as the back view: find, cast, store in the target, then keep a local
        // reference for the listener.
        target.rlPrintingPaper = Utils.castView(Utils.findRequiredView(source, R.id.rl_Printing_paper, "field 'rlPrintingPaper' and method 'onViewClicked'"), R.id.rl_Printing_paper, "field 'rlPrintingPaper'", RelativeLayout.class);
        rlPrintingPaperView = target.rlPrintingPaper;
        rlPrintingPaperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llPrinterSelect = Utils.findRequiredViewAsType(source, R.id.ll_printer_select, "field 'llPrinterSelect'", LinearLayout.class);
        target.tvPrintingType = Utils.findRequiredViewAsType(source, R.id.tv_printing_type, "field 'tvPrintingType'", TextView.class);
        target.rvPrintingType = Utils.findRequiredViewAsType(source, R.id.rv_printing_type, "field 'rvPrintingType'", RecyclerView.class);
        target.tvPrinterSelectTip = Utils.findRequiredViewAsType(source, R.id.tv_printer_select_tip, "field 'tvPrinterSelectTip'", TextView.class);
        target.ivPrinterRight = Utils.findRequiredViewAsType(source, R.id.iv_printer_right, "field 'ivPrinterRight'", ImageView.class);
        target.tvPrintingName = Utils.findRequiredViewAsType(source, R.id.tv_printing_name, "field 'tvPrintingName'", TextView.class);
        target.rlPrintConfig = Utils.castView(Utils.findRequiredView(source, R.id.rl_Print_config, "field 'rlPrintConfig' and method 'onViewClicked'"), R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
        rlPrintConfigView = target.rlPrintConfig;
        rlPrintConfigView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvStorageNoName = Utils.findRequiredViewAsType(source, R.id.tv_storage_no_name, "field 'tvStorageNoName'", TextView.class);
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
        target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
        target.tvSwitchStyle = Utils.castView(Utils.findRequiredView(source, R.id.tv_switch_style, "field 'tvSwitchStyle' and method 'onViewClicked'"), R.id.tv_switch_style, "field 'tvSwitchStyle'", TextView.class);
        tvSwitchStyleView = target.tvSwitchStyle;
        tvSwitchStyleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_barCode, "field 'ivBarCode'", ImageView.class);
        target.llSaveAlbum = Utils.findRequiredViewAsType(source, R.id.ll_save_album, "field 'llSaveAlbum'", LinearLayout.class);
        target.tv_storage_noCopy = Utils.findRequiredViewAsType(source, R.id.tv_storage_noCopy, "field 'tv_storage_noCopy'", TextView.class);
        target.iv_barCode2 = Utils.findRequiredViewAsType(source, R.id.iv_barCode2, "field 'iv_barCode2'", ImageView.class);
        // The confirm view is both stored on the activity and wired to the handler, like the other
        // clickable views above it.
        target.tvConfirmPrinting = Utils.castView(Utils.findRequiredView(source, R.id.tv_confirm_printing, "field 'tvConfirmPrinting' and method 'onViewClicked'"), R.id.tv_confirm_printing, "field 'tvConfirmPrinting'", TextView.class);
        tvConfirmPrintingView = target.tvConfirmPrinting;
        tvConfirmPrintingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // This view and the one below get a listener but no activity field, so the only reference
        // to them is kept here for unbind.
        tvSaveLocalView = Utils.findRequiredView(source, R.id.tv_save_local, "method 'onViewClicked'");
        tvSaveLocalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        rlPrintTypeView = Utils.findRequiredView(source, R.id.rl_Print_type, "method 'onViewClicked'");
        rlPrintTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The array is read through the source view's context at bind time, so target.items is
        // filled by the time this constructor returns.
        Context context = source.getContext();
        target.items = context.getResources().getStringArray(R.array.print_styles);
    }

    /**
     * CallSuper requires any subclass overriding unbind to call this version, or the listeners
     * stay attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        PrintStorageNoActivity target = this.target;
        // Checking the target before anything else makes a repeated unbind fail at once instead of
        // dereferencing nulled fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks this binding as spent even if a later step throws.
        this.target = null;
        target.llBack = null;
        target.tvTitle = null;
        target.ivPaperRight = null;
        target.tvPrintingPaper = null;
        target.rlPrintingPaper = null;
        target.llPrinterSelect = null;
        target.tvPrintingType = null;
        target.rvPrintingType = null;
        target.tvPrinterSelectTip = null;
        target.ivPrinterRight = null;
        target.tvPrintingName = null;
        target.rlPrintConfig = null;
        target.tvStorageNoName = null;
        target.etStorageNo = null;
        target.tvStorageNo = null;
        target.tvSwitchStyle = null;
        target.ivBarCode = null;
        target.llSaveAlbum = null;
        target.tv_storage_noCopy = null;
        target.iv_barCode2 = null;
        target.tvConfirmPrinting = null;

        // Removing the listeners matters because each anonymous listener captures the activity,
        // and a view still holding one would keep the activity reachable after unbinding.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rlPrintingPaperView.setOnClickListener(null);
        rlPrintingPaperView = null;
        rlPrintConfigView.setOnClickListener(null);
        rlPrintConfigView = null;
        tvSwitchStyleView.setOnClickListener(null);
        tvSwitchStyleView = null;
        tvConfirmPrintingView.setOnClickListener(null);
        tvConfirmPrintingView = null;
        tvSaveLocalView.setOnClickListener(null);
        tvSaveLocalView = null;
        rlPrintTypeView.setOnClickListener(null);
        rlPrintTypeView = null;
    }
}
