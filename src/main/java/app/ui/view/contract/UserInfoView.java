/*
 * Contract for showing one UserInfoLitepal record at an int position, with name, phone, address,
 * email, date and remark as TextViews. It adds a spinner, a submit button, images, a bottom
 * container and a footer. It shares setEditable, showMessage, showDialog, refresh and clearForm
 * with UserInfoEditView but lacks setEnabledState and setVisibleFlag. It extends nothing besides
 * ViewActions.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CircleView;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：UserInfoView，聚合页面所需的 UI 与交互抽象。
 */
public interface UserInfoView extends ViewActions {
    TextView getLabelAt(int index);
    RelativeLayout getContainer();
    NiceSpinner getSpinner();
    TextView getNameView();
    TextView getPhoneView();
    TextView getAddressView();
    TextView getEmailView();
    TextView getDateView();
    TextView getRemarkView();
    TextView getTitleView();
    TextView getFieldAt(int index);

    ImageView getArrowView();
    ImageView getImageView();
    Button getSubmitButton();
    CircleView getCircleView();
    RelativeLayout getBottomContainer();
    LinearLayout getFooterLayout();
    BluetoothPrinterHelper.DialogHolder getCallback();

    void setEditable(boolean enabled);
    void showMessage(String message);
    void showDialog(String msg, String arg);
    void refresh();
    void clearForm();
    UserInfoLitepal getUserInfo();
    int getPosition();

    Activity getActivity();
    Handler getHandler();



}
