/*
 * Contract for a search screen over a result list. It has two separate CompleteEditText fields,
 * one from getSearchInput and one from getInput, plus an icon, a hint text, a printer DialogHolder
 * callback, a Handler and the Activity.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

/**
 * 视图接口：SearchInputView，聚合页面所需的 UI 与交互抽象。
 */
public interface SearchInputView extends ViewActions {
    RecyclerView getRecyclerView();
    CompleteEditText getSearchInput();
    CompleteEditText getInput();
    ImageView getIconView();
    TextView getHintView();
    BluetoothPrinterHelper.DialogHolder getCallback();
    Handler getHandler();

    Activity getActivity();

}
