/*
 * Declares the widgets of a form screen: its activity, remark, amount and name inputs, three text
 * views, a type spinner, two checkboxes and a card view, each read through its own getter.
 */
package signfor.view;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.core.ViewActions;
import com.biandanquan.cardview.CCardView;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.NiceSpinner;

public interface SignForFormView extends ViewActions {
    BaseActivity getActivity();
    EditText getRemarkInput();
    TextView getTitleText();
    TextView getLabelText();
    TextView getHintText();
    NiceSpinner getTypeSpinner();
    CheckBox getCheckBoxA();
    CheckBox getCheckBoxB();
    CCardView getCardView();
    EditText getAmountInput();
    EditText getNameInput();
}
