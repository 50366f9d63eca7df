/*
 * Contract a pickup list screen implements so its presenter can reach the activity, title and hint
 * text views, input field, list, handler, printer dialog holder and collection id, alongside the
 * shared ViewActions calls.
 */
package app.pickup.view;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface PickupListView extends ViewActions {
    TextView getTitleView();

    RecyclerView getRecyclerView();

    Activity getActivity();

    BluetoothPrinterHelper.DialogHolder getCallback();

    Handler getHandler();

    String getCollectionId();

    TextView getHintView();

    CompleteEditText getInputView();
}
