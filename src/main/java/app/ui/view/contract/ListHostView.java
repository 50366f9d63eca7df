/*
 * Smallest list contract here: a RecyclerView, a footer LinearLayout and the host Activity, on top
 * of ViewActions.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

/**
 * 视图接口：ListHostView，聚合页面所需的 UI 与交互抽象。
 */
public interface ListHostView extends ViewActions {
    RecyclerView getRecyclerView();
    LinearLayout getFooterLayout();
    Activity getActivity();
}
