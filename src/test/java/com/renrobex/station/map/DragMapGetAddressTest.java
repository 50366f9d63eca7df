/*
 * Tests DragMapGetAddressActivity under Robolectric. A GPS fix simulated on the shadow
 * LocationManager must show up as the map's my-location. A camera move must leave the address
 * empty, post no sticky PoiInfo and keep the screen open. A second test checks the screen with no
 * fix, and both check that back finishes it. Each test tears the activity down through pause, stop
 * and destroy.
 */
package com.renrobex.station.map;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.renrobex.station.Stations;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.poi.PoiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen, as far as it can go here: it takes the device's fix from the platform's
 * location service; AMap's search services (reverse geocoding, tips, POIs) cannot be reached, so a
 * dragged place gets no address and nothing is sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class DragMapGetAddressTest {

    @Test
    public void theDevicesFixIsShownAndAPlaceWithoutAnAddressIsNotReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the screen can use the location service while
        // it is being created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled and the fix simulated before the activity exists, so the screen
        // has to pick the fix up from the location service once it starts.
        shadowOf(manager).simulateLocation(fix);

        ActivityController<DragMapGetAddressActivity> c = Robolectric.buildActivity(DragMapGetAddressActivity.class).setup();
        DragMapGetAddressActivity a = c.get();
        // The fix reaches the map through posted messages, so the looper is run until it appears.
        assertTrue(Stations.waitFor(() -> a.mMapView.getMap().getMyLocation() != null));
        assertEquals(30.2741, a.mMapView.getMap().getMyLocation().getLatitude(), 1e-6);
        assertEquals(120.1551, a.mMapView.getMap().getMyLocation().getLongitude(), 1e-6);

        // the user drags the map: the new centre is reverse-geocoded, which has no answer here
        a.mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.28, 120.16), 16));
        // Idled twice, so work posted by the camera change's own callbacks also runs before the
        // checks.
        Stations.idle();
        Stations.idle();
        assertEquals("", a.tvAddress.getText().toString());
        assertFalse(a.isFinishing());
        // With no sticky PoiInfo on EventBus, nothing was handed back to whatever opened the map.
        assertNull(EventBus.getDefault().getStickyEvent(PoiInfo.class));

        Stations.click(a.ivBack);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void withoutAFixTheScreenWaitsAndBackStillCloses() throws Exception {
        ActivityController<DragMapGetAddressActivity> c = Robolectric.buildActivity(DragMapGetAddressActivity.class).setup();
        DragMapGetAddressActivity a = c.get();
        Stations.idle();
        // Here no permission is granted and no fix is simulated, so the map has no location after
        // one idle.
        assertNull(a.mMapView.getMap().getMyLocation());
        Stations.click(a.ivBack);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }
}
