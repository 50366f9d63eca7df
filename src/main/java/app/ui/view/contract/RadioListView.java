/*
 * Contract for a screen built from a header, a list and rows of radio choices with matching text
 * and row containers. It adds a switch, an edit box and a footer, and gives callers a printer
 * DialogHolder callback, the selected position and the Activity.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.view.SwitchButton;

import java.util.List;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：RadioListView，聚合页面所需的 UI 与交互抽象。
 */
public interface RadioListView extends ViewActions {
    TextView getTitleView();
    LinearLayout getHeaderLayout();
    TextView getLabelAt(int i);
    ImageView getImageView();
    RecyclerView getRecyclerView();
    /**
     * The three lists are returned separately, and nothing here requires them to be the same
     * length or aligned by index.
     */
    List<TextView> getTextViews();
    List<LinearLayout> getRowLayouts();
    List<RadioButton> getRadioButtons();
    SwitchButton getSwitchButton();
    LinearLayout getRowLayout();
    EditText getEditText();
    LinearLayout getFooterLayout();

    BluetoothPrinterHelper.DialogHolder getCallback();
    int getSelectedIndex();
    Activity getActivity();

}
