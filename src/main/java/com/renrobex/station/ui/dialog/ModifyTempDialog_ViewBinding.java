/*
 * Connects ModifyTempDialog's view fields and click handling to the views under the dialog's decor
 * view, and undoes the connection in unbind. The constructor looks up each required view by id and
 * assigns it to the dialog's public fields. It then gives the OK, cancel and both signature-row
 * views a debouncing listener that forwards to the dialog's onClick. unbind may run only once: it
 * clears the dialog's fields and removes the listeners.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ModifyTempDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are filled; set to null in unbind to mark this binding as used.
     */
    private ModifyTempDialog target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View viewOk;

    private View viewCancel;

    private View viewSmsSign;

    private View viewCallSign;

    @UiThread
    public ModifyTempDialog_ViewBinding(ModifyTempDialog target) {
        // Searches the whole decor view, so the content layout must already be set, as
        // ModifyTempDialog.onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyTempDialog_ViewBinding(final ModifyTempDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // the wrong type.
        target.etSmsName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsName, "field 'etSmsName'", EditText.class);
        target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsContent, "field 'etSmsContent'", EditText.class);
        target.tvSmsSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsSign, "field 'tvSmsSign'", TextView.class);
        target.tvSmsCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsCost, "field 'tvSmsCost'", TextView.class);
        target.tvSmsLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsLength, "field 'tvSmsLength'", TextView.class);
        target.etCallName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callName, "field 'etCallName'", EditText.class);
        target.etCallContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callContent, "field 'etCallContent'", EditText.class);
        target.tvCallSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callSign, "field 'tvCallSign'", TextView.class);
        target.tvCallCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callCost, "field 'tvCallCost'", TextView.class);
        target.tvCallLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callLength, "field 'tvCallLength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
        viewOk = view;
        // The debouncing listener ignores clicks that follow an accepted one in quick succession,
        // so a double tap on OK reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_smsSign, "method 'onClick'");
        viewSmsSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_callSign, "method 'onClick'");
        viewCallSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyTempDialog target = this.target;
        // A second call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSmsName = null;
        target.etSmsContent = null;
        target.tvSmsSign = null;
        target.tvSmsCost = null;
        target.tvSmsLength = null;
        target.etCallName = null;
        target.etCallContent = null;
        target.tvCallSign = null;
        target.tvCallCost = null;
        target.tvCallLength = null;

        // Removing the listeners means stray clicks can no longer reach a dialog whose view fields
        // are now null.
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSmsSign.setOnClickListener(null);
        viewSmsSign = null;
        viewCallSign.setOnClickListener(null);
        viewCallSign = null;
    }
}
