/*
 * Connects the address-picking activity's map, search box, tip and result lists, back icon, title,
 * city label, collection row and card to its fields by looking each up by resource id under one
 * root view. unbind clears those fields again. The one-argument constructor uses the window's
 * decor view as that root, so the activity's layout must already be set. Each binding can be
 * unbound only once.
 */
package com.renrobex.station.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.renrobex.station.R;

public class DragMapGetAddressActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Null afterwards is what marks the binding as cleared.
     */
    private DragMapGetAddressActivity activity;

    @UiThread
    public DragMapGetAddressActivity_ViewBinding(DragMapGetAddressActivity activity) {
        // Looking up under the decor view searches the whole window, including the content layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DragMapGetAddressActivity_ViewBinding(DragMapGetAddressActivity activity, View source) {
        this.activity = activity;
        // Butter Knife's required lookup throws if the id is absent or the view has another type,
        // so a layout without any of these views fails at bind time.
        activity.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        activity.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        activity.mSearchView = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'mSearchView'", SearchView.class);
        activity.mInputListView = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'mInputListView'", ListView.class);
        activity.SearchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'SearchList'", ListView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.rlCollection = Utils.findRequiredViewAsType(source, R.id.rl_Collection, "field 'rlCollection'", RelativeLayout.class);
        activity.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", AppCompatTextView.class);
        activity.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DragMapGetAddressActivity activity = this.activity;
        if (activity == null) {
            // A second unbind call arrives here, because the first one nulled the field.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the views, so the binding counts as released even while the
        // activity's fields are being reset.
        this.activity = null;

        activity.mMapView = null;
        activity.tvAddress = null;
        activity.mSearchView = null;
        activity.mInputListView = null;
        activity.SearchList = null;
        activity.ivBack = null;
        activity.tvTitle = null;
        activity.rlCollection = null;
        activity.tvCity = null;
        activity.cardView = null;
    }
}
