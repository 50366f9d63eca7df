// Stand-in for Play services' API descriptor options (Play services cannot be had here): only the
// "no options" marker.
package com.google.android.gms.common.api;

/**
 * Unlike Play services' Api, this one takes no options type parameter and cannot be constructed.
 */
public final class Api {

    private Api() {
    }

    public interface ApiOptions {

        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
