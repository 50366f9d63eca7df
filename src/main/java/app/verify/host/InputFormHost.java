/*
 * View contract for an input form. It exposes two EditTexts, TextViews looked up by an int id, a
 * SwitchButton, a text formatter and the Activity.
 */
package app.verify.host;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.view.SwitchButton;

import app.core.ViewActions;

public interface InputFormHost extends ViewActions {
    EditText getFirstEditText();

    EditText getSecondEditText();

    TextView getTextView(int id);

    SwitchButton getSwitchButton();

    String formatText(String text);

    Activity getActivity();
}
