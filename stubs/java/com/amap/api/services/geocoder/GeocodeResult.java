// Plain stand-in for the AMap forward-geocoding result (no search service here; nothing makes one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
