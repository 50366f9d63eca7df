package com.renrobex.station.start;

import java.lang.reflect.Field;

/**
 * ButterKnife ignores a click until the main looper has run the re-enable it posts after the last
 * one; a test that ends right after a click leaves clicks off for the next test of the run.
 */
final class Clicks {
    private Clicks() {
    }

    static void enable() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
