/*
 * A view contract with header, footer and bottom panels around a list, radio buttons, a switch and
 * an image. It exposes a printer-helper dialog holder and two string hooks: translate maps one
 * string to another, and indexOf maps a type string to an int.
 */
package app.send.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.view.SwitchButton;

import java.util.List;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface StageOptionsView extends ViewActions {
    RecyclerView getRecyclerView();

    LinearLayout getHeaderPanel();

    List<TextView> getTextViews();

    TextView getTitleView();

    LinearLayout getFooterPanel();

    SwitchButton getSwitchButton();

    List<RadioButton> getRadioButtons();

    ImageView getImageView();

    int getCurrentIndex();

    String translate(String strSrc);

    /**
     * The int values indexOf returns, including any result for an unknown type, are defined by the
     * implementing screen.
     */
    int indexOf(String sType);

    List<LinearLayout> getLinearLayouts();

    TextView getTextView(int index);

    BluetoothPrinterHelper.DialogHolder getPicker();

    Activity getActivity();

    LinearLayout getBottomPanel();
}
