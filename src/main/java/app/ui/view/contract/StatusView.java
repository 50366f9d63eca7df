/*
 * Contract for a status panel with an icon, a title and a switch. It exposes the Activity, a
 * Handler and two separate update calls, refresh and reload.
 */
package app.ui.view.contract;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrobex.station.view.SwitchButton;

import app.core.ViewActions;

/**
 * 视图接口：StatusView，聚合页面所需的 UI 与交互抽象。
 */
public interface StatusView extends ViewActions {
    ImageView getIconView();
    TextView getTitleView();
    SwitchButton getSwitchButton();

    Activity getActivity();
    Handler getHandler();
    void refresh();
    void reload();

}
