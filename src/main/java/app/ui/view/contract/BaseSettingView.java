/*
 * Declares what a settings screen must expose so that outside code can drive it. That covers its
 * list, its host BaseActivity, a printer DialogHolder callback, a Handler, a refresh action, the
 * current SettingLitepal and three integer position getters.
 */
package app.ui.view.contract;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：BaseSettingView，聚合页面所需的 UI 与交互抽象。
 */
public interface BaseSettingView extends ViewActions {
    // UI components
    RecyclerView getRecyclerView();

    BaseActivity getBaseActivity();

    // Callback and handler
    BluetoothPrinterHelper.DialogHolder getCallback();
    Handler getHandler();

    // View operations
    void refresh();

    // State getters
    SettingLitepal getSetting();

    /**
     * These are three separate int getters, and the interface sets no relation or range among the
     * current index, the selected index and the page count.
     */
    int getCurrentIndex();
    int getSelectedIndex();
    int getPageCount();

}
