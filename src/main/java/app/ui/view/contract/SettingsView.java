/*
 * Contract for a page built around one UserInfoLitepal record, matching SettingsDetailView in this
 * package plus a secondary text view, an action layout, resetSelection and isValid. Through it,
 * callers reach the record, its int position, an options array, two spinners, indexed inputs and
 * fields, two switches and a Handler.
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
 * 视图接口：SettingsView，聚合页面所需的 UI 与交互抽象。
 */
public interface SettingsView extends ViewActions {
    TextView getLabelAt(int i);
    RelativeLayout getContainer();
    NiceSpinner getSpinner();
    CompleteEditText getInputAt(int i);
    NiceSpinner getTypeSpinner();
    TextView getTitleView();
    TextView getSecondaryView();
    TextView getPhoneView();
    TextView getEmailView();
    TextView getFieldAt(int i);
    TextView getDateView();
    TextView getRemarkView();
    CircleView getCircleView();
    ImageView getImageView();

    ImageView getArrowView();

    LinearLayout getActionLayout();
    RelativeLayout getBottomContainer();
    LinearLayout getFooterLayout();
    TextView getFooterText();

    SwitchButton getSwitchButton();
    SwitchButton getSecondarySwitch();
    void setSwitchState(Boolean value);


    BluetoothPrinterHelper.DialogHolder getCallback();
    String[] getOptions();

    /**
     * Unlike SettingsDetailView, this contract can be asked to reset its selection and to report
     * validity. A caller typed to the detail contract cannot make either call, since neither
     * interface extends the other.
     */
    void resetSelection();

    int getPosition();
    UserInfoLitepal getUserInfo();

    Handler getHandler();


    void refresh();
    boolean isEnabled();
    boolean isValid();
    Activity getActivity();
}
