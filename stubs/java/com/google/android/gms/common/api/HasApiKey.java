// Stand-in for Play services' client contract (Play services cannot be had here): a client of an
// API with the given options type.
package com.google.android.gms.common.api;

/**
 * Declares no getApiKey method, unlike the Play services interface, so implementers here supply
 * none.
 */
public interface HasApiKey<O extends Api.ApiOptions> {
}
