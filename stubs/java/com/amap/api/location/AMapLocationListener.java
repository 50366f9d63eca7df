// Plain stand-in for the AMap location listener (no location device here: it only gets failed fixes).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
