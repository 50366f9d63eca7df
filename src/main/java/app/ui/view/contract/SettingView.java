/*
 * Contract for a settings page with two RecyclerViews and indexed item containers and labels. It
 * exposes the SettingLitepal in use, an int mode and the Activity.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.bean.litepal.SettingLitepal;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：SettingView，聚合页面所需的 UI 与交互抽象。
 */
public interface SettingView extends ViewActions {
    RecyclerView getSecondRecycler();
    RecyclerView getRecyclerView();
    ViewGroup getItemContainer(int i);
    BluetoothPrinterHelper.DialogHolder getCallback();
    TextView getLabelAt(int i);
    SettingLitepal getSetting();
    int getMode();

    /**
     * translate maps one String to another; the declaration fixes no rule for null or unmatched
     * text.
     */
    String translate(String text);
    Activity getActivity();

}
