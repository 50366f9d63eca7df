/*
 * A view contract combining a refreshable list, titles, a count view, header and footer layouts,
 * several panels, dividers and icons. It adds an auto-complete input, a position indicator, a
 * switch and indexed radio buttons. A selection index can be read and written, and a dialog holder
 * from BluetoothPrinterHelper is exposed.
 */
package app.send.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;

import java.util.List;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface StageFullView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    TextView getTitleView();

    LinearLayout getHeaderLayout();

    RelativeLayout getPanelLayout2();

    TextView getSubtitleView();

    View getDividerView();

    ImageView getIconView();

    LinearLayout getFooterLayout();

    List<TextView> getTextViews();

    RelativeLayout getRelativeLayout();

    TextView getCountView();

    ImageView getArrowView();

    TextView getTextView(int index);

    TextView getTitleView2();

    CompleteEditText getInputView();

    PositonIndicatorLayout getIndicatorLayout();

    List<LinearLayout> getLinearLayouts();

    LinearLayout getHeaderPanel();

    LinearLayout getFooterPanel();

    SwitchButton getSwitchButton();

    RadioButton getRadioButton(int index);

    /**
     * Index values are read here and written through setSelectedIndex. Their range is defined by
     * the implementing screen.
     */
    int getCurrentIndex();

    void setSelectedIndex(int position);

    /**
     * The return type is the DialogHolder nested in BluetoothPrinterHelper, which ties this
     * contract to that helper class.
     */
    BluetoothPrinterHelper.DialogHolder getPicker();

    String[] getTitles();

    Activity getActivity();
}
