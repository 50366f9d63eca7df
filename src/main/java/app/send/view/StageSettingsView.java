/*
 * A view contract with header, footer and bottom panels, a list, a switch, radio buttons, an image
 * and indexed text views. It adds an index getter and setter, plus formatValue, a hook through
 * which the screen turns one string into another.
 */
package app.send.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.SwitchButton;

import java.util.List;

import app.core.ViewActions;

public interface StageSettingsView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    LinearLayout getHeaderPanel();

    List<TextView> getTextViews();

    TextView getTitleView();

    LinearLayout getFooterPanel();

    SwitchButton getSwitchButton();

    List<RadioButton> getRadioButtons();

    ImageView getImageView();

    int getCurrentIndex();

    void setSelectedIndex(int index);

    LinearLayout getBottomPanel();

    String formatValue(String value);

    List<LinearLayout> getLinearLayouts();

    TextView getTextView(int index);

    Activity getActivity();
}
