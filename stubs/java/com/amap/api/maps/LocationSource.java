// Plain stand-in for the AMap map's location source contract (no location device here: the app's
// source gets only failed fixes from the AMapLocationClient stand-in).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
