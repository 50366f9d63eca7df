// Stand-in for Play services' optional-module API marker (Play services cannot be had here): an API
// whose module a module-install request names.
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
}
