/*
 * Contract for a list screen with a header and a search field. Beyond ViewActions, it exposes
 * those widgets and the hosting Activity.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

public interface EditListView extends ViewActions {

    TextView getHeaderView();

    Activity getActivity();

    RecyclerView getRecyclerView();

    EditText getSearchEdit();

}
