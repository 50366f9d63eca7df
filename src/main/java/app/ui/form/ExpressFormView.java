/*
 * Exposes an express form's name, remark, code and detail inputs, its agree checkbox, title label,
 * two containers, a Handler and the host activity.
 */
package app.ui.form;

import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;

public interface ExpressFormView extends ViewActions {
    EditText getNameInput();
    EditText getRemarkInput();
    TextView getTitleText();
    CheckBox getAgreeCheckBox();
    BaseActivity getActivity();
    LinearLayout getExtraContainer();
    Handler getHandler();
    LinearLayout getMainContainer();
    EditText getCodeInput();
    EditText getDetailInput();
}
