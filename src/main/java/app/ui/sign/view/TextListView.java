/*
 * Contract exposing a list of strings, indexed text views and the hosting BaseActivity, on top of
 * ViewActions.
 */
package app.ui.sign.view;

import android.widget.TextView;

import com.renrobex.station.base.BaseActivity;

import java.util.List;

import app.core.ViewActions;

public interface TextListView extends ViewActions {

    List<String> getItems();

    TextView getTextView(int index);

    BaseActivity getBaseActivity();

}
