/*
 * A contract, extending ViewActions, that a screen implements so its presenter can reach widgets
 * directly. It exposes a refreshable list, title, subtitle, count, icon and arrow views, an
 * auto-complete input, a panel layout and indexed text views. It also supplies an id string, a
 * title array and the host Activity.
 */
package app.send.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;

public interface StageDetailView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    TextView getTitleView();

    TextView getCountView();

    RecyclerView getRecyclerView();

    RelativeLayout getPanelLayout();

    TextView getTextView(int index);

    CompleteEditText getInputView();

    ImageView getArrowView();

    TextView getSubtitleView();

    String getId();

    ImageView getIconView();

    String[] getTitles();

    Activity getActivity();
}
