/*
 * Exposes the widgets of a larger detail form: name, phone, company, street, zip, remark and
 * weight inputs, the picked region, a default checkbox, result, status and time labels, photo and
 * thumbnail images, two containers, a Handler and the host activity.
 */
package app.ui.form;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.station.base.BaseActivity;

import app.core.ViewActions;
import app.poi.PoiInfo;

public interface DetailFormView extends ViewActions {
    EditText getNameInput();
    EditText getPhoneInput();
    EditText getCompanyInput();
    PoiInfo getRegion();
    EditText getStreetInput();
    EditText getZipInput();
    EditText getRemarkInput();
    EditText getWeightInput();
    TextView getResultText();
    CheckBox getDefaultCheckBox();
    TextView getStatusText();
    LinearLayout getTopContainer();
    LinearLayout getBottomContainer();
    BaseActivity getActivity();
    ImageView getPhotoView();
    Handler getHandler();
    ImageView getThumbView();
    TextView getTimeText();
    /**
     * The SMS and password modes each come as a matching layout, tab and text label.
     */
    View getSmsModeLayout();
    View getPasswordModeLayout();
    View getSmsModeTab();
    View getPasswordModeTab();
    TextView getSmsModeTextView();
    TextView getPasswordModeTextView();
}
