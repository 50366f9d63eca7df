/*
 * Binds eleven views of a WriteAddressDialog from its window and connects the region, cancel and
 * confirm views to its onViewClicked method. Plain fields are looked up with
 * findRequiredViewAsType. Each clickable view is found once, cast into its field and also kept in
 * a private field so that unbind can detach its listener. unbind empties every bound field on the
 * dialog and removes the three listeners. The dialog's onViewClicked picks the action by the
 * clicked view's id.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WriteAddressDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind. It doubles as the flag that rejects
     * a second unbind.
     */
    private WriteAddressDialog target;

    private View viewTvChoiceArea;
    private View viewTvCancel;
    private View viewTvConfirm;

    @UiThread
    public WriteAddressDialog_ViewBinding(WriteAddressDialog target) {
        // The decor view of the dialog's window is the lookup root, so the dialog's content view
        // must be set before this runs; otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WriteAddressDialog_ViewBinding(final WriteAddressDialog target, View source) {
        this.target = target;

        target.dialogWriteTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_write_tv_title, "field 'dialogWriteTvTitle'", TextView.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_Contact, "field 'rlContact'", LinearLayout.class);
        target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
        target.rlContactNumber = Utils.findRequiredViewAsType(source, R.id.rl_contact_number, "field 'rlContactNumber'", LinearLayout.class);
        View view;
        // The description string names both the field and the method. It appears in the exception
        // thrown when the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.tv_choice_area, "field 'tvChoiceArea' and method 'onViewClicked'");
        target.tvChoiceArea = Utils.castView(view, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
        viewTvChoiceArea = view;
        // The debouncing wrapper ignores a tap that comes too soon after another before it calls
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
        target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
        target.rlAddressDetailed = Utils.findRequiredViewAsType(source, R.id.rl_address_detailed, "field 'rlAddressDetailed'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteAddressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated call fail at the check above before it can touch
        // the view fields, which are already null by then.
        this.target = null;

        target.dialogWriteTvTitle = null;
        target.etContact = null;
        target.rlContact = null;
        target.etContactNumber = null;
        target.rlContactNumber = null;
        target.tvChoiceArea = null;
        target.llArea = null;
        target.etAddressDetailed = null;
        target.rlAddressDetailed = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        // Detaching the listeners drops the references to the dialog that the anonymous listener
        // classes hold.
        viewTvChoiceArea.setOnClickListener(null);
        viewTvChoiceArea = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
