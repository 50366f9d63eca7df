/*
 * Contract for a search screen: exposes the activity, search bar and input, two RecyclerViews, a
 * bottom layout, and title and count text views for the presenter to fill.
 */
package app.view.contract;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

public interface SearchPageView extends ViewActions {

    Activity getActivity();
    RelativeLayout getSearchLayout();
    EditText getInputEdit();

    RecyclerView getRecyclerView();

    RecyclerView getSecondRecyclerView();

    LinearLayout getBottomLayout();

    TextView getTitleText();

    TextView getCountText();
}
