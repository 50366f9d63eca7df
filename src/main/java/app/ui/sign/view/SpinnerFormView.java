/*
 * A narrower form contract than FullFormView. Every member here also appears there: the image
 * list, indexed spinners, refresh layout, display views, printer DialogHolder and Activity, with
 * the reload, refresh, clear and format commands. Rows, header, footer and text fields are left
 * out.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface SpinnerFormView extends ViewActions {

    ImageRecyclerView getImageList();

    void reloadData();

    String formatValue(String spinnerValue);

    NiceSpinner getSpinner(int index);

    void clearInput();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    BluetoothPrinterHelper.DialogHolder getStageListener();

    ImageView getImageView();

    TextView getTitleView();

    void refresh();

    TextView getTipView();
}
