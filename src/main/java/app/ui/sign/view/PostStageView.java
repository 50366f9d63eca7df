/*
 * Contract for a screen that shows PostStage entries with next and back controls. Beyond
 * ViewActions, it supplies the stages and their names, a RecyclerView, a claim record, display
 * views, the Activity and a DialogHolder from BluetoothPrinterHelper.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ClaimBean;

import java.util.List;

public interface PostStageView extends ViewActions {

    List<PostStage> getStages();

    String[] getStageNames();

    RecyclerView getRecyclerView();

    Activity getActivity();

    BluetoothPrinterHelper.DialogHolder getStageListener();

    ImageView getLogoView();

    TextView getTitleView();

    TextView getTipView();

    TextView getNextView();

    TextView getBackView();

    ClaimBean getClaim();

    TextView getCountView();

}
