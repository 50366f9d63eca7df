/*
 * After each test, unregisters the activities recorded through track, and their fragments, from
 * the default EventBus, then empties the record. Subclasses pass every home screen they build
 * through track. Because the record is static, only screens tracked in the current test are still
 * in it when close runs.
 */
package com.renrobex.station.start;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renrobex.station.Stations;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of tests that open home screens: EventBus is process-wide, so a screen left registered by one test
 * would also answer the next test's events; each test's screens leave it when the test ends.
 */
abstract class Homes extends Stations.WithServer {
    /**
     * Static so that track can be called from test code without an instance; close empties it
     * after every test.
     */
    private static final List<FragmentActivity> OPEN = new ArrayList<>();

    static <T extends FragmentActivity> T track(T activity) {
        OPEN.add(activity);
        return activity;
    }

    @After
    public void close() {
        for (FragmentActivity activity : OPEN) {
            // Fragments are handled before their activity; the isRegistered checks skip objects
            // that never subscribed.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(fragment)) EventBus.getDefault().unregister(fragment);
            }
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
        }
        OPEN.clear();
    }
}
