package app.ui.form;

import android.widget.CheckBox;
import android.widget.EditText;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;

/**
 * Form contract with code, name and detail inputs plus an agreement checkbox.
 */
public interface CheckFormView extends ViewActions {
    EditText getCodeInput();
    EditText getNameInput();
    CheckBox getAgreeCheckBox();
    BaseActivity getActivity();
    EditText getDetailInput();
}
