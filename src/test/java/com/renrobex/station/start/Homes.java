package com.renrobex.station.start;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screens a test opened: EventBus is process-wide, so a screen left registered by one test
 * would also answer the next test's events.
 */
final class Homes {
    private static final List<FragmentActivity> OPEN = new ArrayList<>();

    private Homes() {
    }

    static <T extends FragmentActivity> T track(T activity) {
        OPEN.add(activity);
        return activity;
    }

    static void close() {
        for (FragmentActivity activity : OPEN) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(fragment)) EventBus.getDefault().unregister(fragment);
            }
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
        }
        OPEN.clear();
    }
}
