package app.ui.form;

import android.widget.CheckBox;
import android.widget.EditText;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;

/**
 * Form contract of the staff login: number, mobile and password inputs plus the remember checkbox.
 */
public interface CheckFormView extends ViewActions {
    EditText getNumberInput();
    EditText getMobileInput();
    CheckBox getRememberCheckBox();
    BaseActivity getActivity();
    EditText getPasswordInput();
}
