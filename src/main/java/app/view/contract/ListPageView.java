/*
 * Minimal screen contract exposing only the host activity and one RecyclerView.
 */
package app.view.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

public interface ListPageView extends ViewActions {

    Activity getActivity();

    RecyclerView getRecyclerView();
}
