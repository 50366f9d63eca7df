/*
 * Contract for a single-input edit screen: an input field, a title, a submit view and the hosting
 * Activity, on top of ViewActions.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.core.ViewActions;

public interface SignEditView extends ViewActions {

    EditText getInputEdit();

    TextView getTitleView();

    Activity getActivity();

    TextView getSubmitView();

}
