/*
 * Contract for a detail page about one UserInfoLitepal record. It offers indexed labels, inputs
 * and fields, two spinners, contact and date texts, images, two switches and footer widgets. It
 * also exposes the record's position, an options array, and calls to refresh and to set the switch
 * state. Compared with SettingsView in this package, it lacks the secondary text, the action
 * layout, resetSelection and isValid.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：SettingsDetailView，聚合页面所需的 UI 与交互抽象。
 */
public interface SettingsDetailView extends ViewActions {
    TextView getLabelAt(int i);
    RelativeLayout getContainer();
    NiceSpinner getSpinner();
    CompleteEditText getInputAt(int i);
    NiceSpinner getTypeSpinner();
    TextView getTitleView();
    TextView getPhoneView();
    TextView getEmailView();
    TextView getFieldAt(int i);
    TextView getDateView();
    TextView getRemarkView();
    CircleView getCircleView();

    ImageView getArrowView();

    ImageView getImageView();
    RelativeLayout getBottomContainer();
    LinearLayout getFooterLayout();
    TextView getFooterText();

    SwitchButton getSwitchButton();
    SwitchButton getSecondarySwitch();
    /**
     * Takes a boxed Boolean, so null compiles as an argument, and the declaration gives null no
     * meaning.
     */
    void setSwitchState(Boolean value);


    BluetoothPrinterHelper.DialogHolder getCallback();
    String[] getOptions();

    int getPosition();
    UserInfoLitepal getUserInfo();

    Handler getHandler();


    void refresh();
    boolean isEnabled();
    Activity getActivity();

}
