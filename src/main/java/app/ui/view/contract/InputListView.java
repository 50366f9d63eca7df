/*
 * Contract for a list of editable inputs. Callers can read an input by position or ask the view to
 * redraw a single row by index. It also exposes the list, an icon, a printer DialogHolder
 * callback, a Handler and the Activity.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：InputListView，聚合页面所需的 UI 与交互抽象。
 */
public interface InputListView extends ViewActions {
    void refreshItem(int index);
    CompleteEditText getInputAt(int index);
    RecyclerView getRecyclerView();
    ImageView getIconView();
    BluetoothPrinterHelper.DialogHolder getCallback();
    Handler getHandler();
    Activity getActivity();
}
