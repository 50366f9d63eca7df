/*
 * Declares a screen with a host activity, one text input and one title text view.
 */
package signfor.view;

import android.widget.EditText;
import android.widget.TextView;

import app.core.ViewActions;
import com.renrobex.station.base.BaseActivity;

public interface SignForTitleView extends ViewActions {
    BaseActivity getActivity();
    EditText getInputText();
    TextView getTitleText();
}
