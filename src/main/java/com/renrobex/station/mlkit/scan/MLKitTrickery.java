/*
 * Keeps one process-wide flag that apply sets and isApplied reads; the atomic flag makes
 * concurrent apply calls harmless.
 */
package com.renrobex.station.mlkit.scan;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide ML Kit setup that DetectorManager applies before it creates its detectors. It runs
 * once per process; later calls return at once. The recognizers used here (a stand-in that hands
 * decoding to ZXing) need no Play services module, so applying only records that setup is done.
 */
public final class MLKitTrickery {
    private static final AtomicBoolean applied = new AtomicBoolean(false);

    private MLKitTrickery() {
    }

    public static void apply() {
        // compareAndSet changes nothing once the flag is true, so repeat calls do nothing, and
        // nothing ever resets it.
        applied.compareAndSet(false, true);
    }

    public static boolean isApplied() {
        return applied.get();
    }
}
