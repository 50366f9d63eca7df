/*
 * One callback per Activity lifecycle step, named after Activity's own methods; onCreate also
 * receives the forwarded Bundle.
 */
package lib.station.app.lifecycle;

import android.os.Bundle;

/**
 * Receives the lifecycle callbacks that BaseActivity forwards to its handler.
 */
public interface ActivityLifecycleDelegate {

    void onCreate(Bundle bundle);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
