/*
 * Exposes a basic form's name, phone and detail inputs together with its host activity, a Handler
 * and an int type.
 */
package app.ui.form;

import android.os.Handler;
import android.widget.EditText;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;

public interface BaseFormView extends ViewActions {
    EditText getNameInput();
    EditText getPhoneInput();
    BaseActivity getActivity();
    Handler getHandler();
    int getType();
    EditText getDetailInput();
}
