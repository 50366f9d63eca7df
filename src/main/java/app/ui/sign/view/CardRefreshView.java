/*
 * Contract for a card-style screen with a list and pull-to-refresh. It extends ViewActions with
 * getters that give the driving code the screen's text views, card, list, image, bottom layout and
 * hosting Activity to read and fill.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface CardRefreshView extends ViewActions {

    TextView getTitleView();

    TextView getSubtitleView();

    TextView getPriceView();

    CCardView getCardView();

    TextView getCountView();

    Activity getActivity();

    RecyclerView getRecyclerView();

    TextView getDateView();

    SmartRefreshLayout getRefreshLayout();

    ImageView getImageView();

    RelativeLayout getBottomLayout();
}
