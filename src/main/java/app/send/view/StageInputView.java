/*
 * A view contract for a screen with a list, title, subtitle, image, count view, indexed radio
 * buttons, switches, labels and value views. It also has a spinner, an edit input and a remark
 * input. The host is returned as BaseActivity rather than a plain Activity.
 */
package app.send.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.SwitchButton;

import app.core.ViewActions;

public interface StageInputView extends ViewActions {
    RecyclerView getRecyclerView();

    TextView getTitleView();

    RadioButton getRadioButton(int index);

    ImageView getImageView();

    TextView getTextViewAt(int index);

    EditText getEditText();

    TextView getLabelView(int index);

    NiceSpinner getSpinner();

    SwitchButton getSwitchButton(int index);

    TextView getSubtitleView();

    EditText getRemarkInput();

    LinearLayout getPanelLayout();

    TextView getCountView();

    TextView getValueView(int index);

    /**
     * The BaseActivity return type means any implementer must be hosted by that subclass, and
     * presenters may use its members.
     */
    BaseActivity getActivity();
}
