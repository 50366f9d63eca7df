/*
 * Contract that a claim form screen implements so that outside logic can reach its widgets. These
 * are the labels, inputs, total label, summary layout, status and hint texts, switch and images.
 * It also exposes the ClaimBean being shown, the host Activity, a Handler and a printer
 * DialogHolder callback. It adds no behaviour beyond ViewActions.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：ClaimFormView，聚合页面所需的 UI 与交互抽象。
 */
public interface ClaimFormView extends ViewActions {
    /**
     * Labels and inputs are fetched by position, and getTitles returns an array; the declarations
     * tie no count or range between them.
     */
    TextView getLabelAt(int index);
    CompleteEditText getInputAt(int index);
    TextView getTotalLabel();
    LinearLayout getSummaryLayout();
    String[] getTitles();
    SwitchButton getSwitchButton();
    TextView getTitleView();
    TextView getStatusView();
    TextView getHintView();
    CircleView getCircleView();
    ImageView getImageView();
    ImageView getArrowView();
    LinearLayout getActionLayout();
    LinearLayout getBottomLayout();

    BluetoothPrinterHelper.DialogHolder getCallback();
    ClaimBean getClaim();
    Activity getActivity();
    Handler getHandler();

}
