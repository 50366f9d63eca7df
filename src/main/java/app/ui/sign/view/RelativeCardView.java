/*
 * Matches CardRefreshView, except that the card is a plain RelativeLayout rather than a CCardView.
 * The text views, list, refresh layout, image, bottom layout and Activity are otherwise the same.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface RelativeCardView extends ViewActions {

    TextView getTitleView();

    TextView getSubtitleView();

    TextView getPriceView();

    RelativeLayout getCardLayout();

    TextView getCountView();

    Activity getActivity();

    RecyclerView getRecyclerView();

    TextView getDateView();

    SmartRefreshLayout getRefreshLayout();

    ImageView getImageView();

    RelativeLayout getBottomLayout();
}
