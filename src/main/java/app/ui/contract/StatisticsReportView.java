package app.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.core.ViewActions;

import com.renrobex.station.bean.entity.HttpStatisticalReportBean;

/**
 * Declares what a report screen exposes beyond ViewActions: two count labels, each paired with a
 * method that adds one row from the matching HttpStatisticalReportBean list, plus its Activity and
 * Context.
 */
public interface StatisticsReportView extends ViewActions {

    TextView getBlistCountText();

    /**
     * Adds one row per call, so a caller adds each list entry in turn.
     */
    void addBlistItem(HttpStatisticalReportBean.BlistBean blistBean);

    TextView getFlistCountText();

    void addFlistItem(HttpStatisticalReportBean.FlistBean flistBean);

    Activity getActivity();

    Context getContext();
}
