/*
 * Contract for editing one UserInfoLitepal record at an int position. Name and remark are
 * CompleteEditText2 inputs, while phone and code are plain TextViews, alongside a spinner, a
 * submit button, images and a footer. It also declares calls a caller makes on the view: toggling
 * editability, showing a message or a two-argument dialog, refreshing and clearing the form.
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
import com.renrobex.station.core.edittext.CompleteEditText2;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CircleView;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：UserInfoEditView，聚合页面所需的 UI 与交互抽象。
 */
public interface UserInfoEditView extends ViewActions {
    TextView getLabelAt(int index);
    RelativeLayout getContainer();
    NiceSpinner getSpinner();
    CompleteEditText2 getNameInput();
    TextView getPhoneView();
    CompleteEditText2 getRemarkInput();
    TextView getCodeView();
    TextView getTitleView();
    TextView getFieldAt(int index);
    ImageView getArrowView();
    ImageView getImageView();
    Button getSubmitButton();
    CircleView getCircleView();
    LinearLayout getFooterLayout();
    BluetoothPrinterHelper.DialogHolder getCallback();


    /**
     * Three separate boolean setters are declared here, and the interface gives no rule for how
     * setEditable, setEnabledState and setVisibleFlag differ or interact.
     */
    void setEditable(boolean enabled);
    void showMessage(String message);
    void showDialog(String msg, String arg);
    void refresh();
    void clearForm();

    UserInfoLitepal getUserInfo();
    int getPosition();

    void setEnabledState(boolean enabled);
    void setVisibleFlag(boolean showSpinner);

    Activity getActivity();
    Handler getHandler();

}
