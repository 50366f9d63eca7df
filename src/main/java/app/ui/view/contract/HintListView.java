/*
 * Minimal contract for a screen with a RecyclerView and one hint TextView, also exposing its
 * Activity and a Handler to callers.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

/**
 * 视图接口：HintListView，聚合页面所需的 UI 与交互抽象。
 */
public interface HintListView extends ViewActions {
    RecyclerView getRecyclerView();
    Activity getActivity();
    Handler getHandler();
    TextView getHintView();

}
