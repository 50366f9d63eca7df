/*
 * Edits a free-text note that is given to the constructor and prefilled into the EditText when
 * onCreate runs. onCreate sizes the window to four fifths of the display width with content
 * height, then binds the views. Confirm passes the current text to the NoteListener and leaves the
 * dialog open, so closing it after a submit is up to the listener. Cancel and any dismiss close
 * the window first and then release the binding.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class ModifyNoteDialog extends Dialog {
    @BindView(R.id.et_note) public EditText etNote;

    /**
     * The context is stored but never read in this class.
     */
    private Context context;
    public Unbinder unbinder;
    private NoteListener listener;
    private String note;

    public ModifyNoteDialog(@NonNull Context context, String note) {
        super(context, R.style.Loading_Dialog);
        // The note is only read in onCreate, which Dialog runs once, on the first show.
        this.context = context;
        this.note = note;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showNoteDialog() {
        show();
    }

    @Override
    public void dismiss() {
        // Here the window is dismissed before unbinding, unlike the other dialogs in this package.
        // Unbinder is set to null inside the check, so a second dismiss skips unbind.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The text is read before the listener runs, so the listener gets a plain String
                // even if it dismisses the dialog and etNote becomes null.
                String content = etNote.getText().toString();
                if (listener != null) {
                    listener.onNoteSubmit(content);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_note);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For a 720 px wide display, 720 / 5 = 144 and 144 * 4 = 576 px.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        unbinder = ButterKnife.bind(this);

        if (!TextUtils.isEmpty(note)) {
            etNote.setText(note);
            // The cursor is placed after the prefilled note, so typing appends to it.
            etNote.setSelection(note.length());
        }
    }

    /**
     * Despite its name, this method sets the NoteListener that receives submitted text, not a view
     * click listener.
     */
    public void setOnClickListener(NoteListener listener) {
        this.listener = listener;
    }

    public interface NoteListener {
        void onNoteSubmit(String note);
    }
}
