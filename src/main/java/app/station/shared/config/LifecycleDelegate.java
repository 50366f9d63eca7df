/*
 * Adds the fragment-only lifecycle steps, from attach through detach, to the activity lifecycle
 * delegate, so one object can follow either kind of host.
 */
package app.station.shared.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import lib.station.app.lifecycle.ActivityLifecycleDelegate;

/**
 * Receives the lifecycle callbacks of an activity or a fragment. The fragment-only callbacks are
 * forwarded by BaseFragment.
 */
public interface LifecycleDelegate extends ActivityLifecycleDelegate {

    void onAttach(Activity activity);

    void onActivityCreated(Bundle bundle);

    /**
     * Returns void, so a delegate observes view creation but cannot supply the view.
     */
    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroyView();

    void onDetach();
}
