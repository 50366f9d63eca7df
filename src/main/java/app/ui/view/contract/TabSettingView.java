/*
 * Contract for a tabbed settings page that repeats, rather than extends, the BaseSettingView
 * members, leaving out getSelectedIndex and getPageCount. It adds an input field, tab titles, a
 * CommonTabLayout, a label and an icon. Code written against BaseSettingView therefore cannot
 * accept this type.
 */
package app.ui.view.contract;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：TabSettingView，聚合页面所需的 UI 与交互抽象。
 */
public interface TabSettingView extends ViewActions {
    // UI components
    RecyclerView getRecyclerView();

    BaseActivity getBaseActivity();
    CompleteEditText getInput();

    // Callback and handler
    BluetoothPrinterHelper.DialogHolder getCallback();
    Handler getHandler();

    // View operations
    void refresh();

    // State getters
    SettingLitepal getSetting();

    int getCurrentIndex();
    /**
     * Tab titles come as a plain array, and nothing here ties its length to the tabs in
     * getTabLayout or to getCurrentIndex.
     */
    String[] getTabTitles();
    TextView getLabelView();
    CommonTabLayout getTabLayout();
    ImageView getIconView();

}
