/*
 * Contract exposing a LinearLayout container, indexed text views and the hosting BaseActivity, on
 * top of ViewActions.
 */
package app.ui.sign.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;

public interface LinearTextView extends ViewActions {

    LinearLayout getContainer();

    TextView getTextView(int index);

    BaseActivity getBaseActivity();

}
