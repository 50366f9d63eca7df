/*
 * Connects ModifyNoteDialog's EditText field and its onClick method to the dialog's layout, and
 * undoes that on unbind. The note field is stored into the dialog. The confirm and cancel views
 * are kept only in this class, with debounced listeners that forward clicks to
 * ModifyNoteDialog.onClick. unbind nulls the field, removes both listeners, and rejects a second
 * call.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ModifyNoteDialog_ViewBinding implements Unbinder {
    private ModifyNoteDialog target;

    private View confirmView;
    private View cancelView;

    @UiThread
    public ModifyNoteDialog_ViewBinding(ModifyNoteDialog target) {
        // Views are searched from the dialog window's decor view, which holds the content after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNoteDialog_ViewBinding(ModifyNoteDialog target, View source) {
        this.target = target;

        View view;
        // A missing id or a view that is not an EditText throws, and the quoted text names the
        // field.
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        // Debouncing matters because confirm does not close the dialog, so without it a quick
        // double tap could submit the note twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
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
        ModifyNoteDialog target = this.target;
        // A second unbind throws. The dialog avoids this by setting unbinder to null after calling
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNote = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
