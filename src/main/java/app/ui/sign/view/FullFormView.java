/*
 * Contract for a large form screen. Beyond ViewActions, it exposes indexed row layouts, spinners
 * and text views, header and footer layouts, an image list and input widgets, plus the refresh
 * layout and Activity, and commands to reload, refresh and clear input.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.util.List;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface FullFormView extends ViewActions {

    LinearLayout getRowLayout(int index);

    String[] getLabels();

    ImageRecyclerView getImageList();

    LinearLayout getFooterLayout();

    void reloadData();

    /**
     * Takes a value chosen in a spinner and returns it as a string; the implementer decides how to
     * map it.
     */
    String formatValue(String spinnerValue);

    NiceSpinner getSpinner(int index);

    void clearInput();

    TextView getTextView(int index);

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    BluetoothPrinterHelper.DialogHolder getStageListener();

    ImageView getImageView();

    TextView getTitleView();

    void refresh();

    CompleteEditText getCompleteEdit();

    TextView getTipView();

    ImageView getIconView();

    TextView getHintView();

    List<TextView> getFieldViews();

    LinearLayout getHeaderLayout();

}
