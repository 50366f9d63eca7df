// Plain stand-in for an AMap marker: no map renderer here, so it only keeps its position, texts and
// info-window state.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Pins the marker to screen pixels; without a renderer there is no screen position to keep. */
    public void setPositionByPixels(int x, int y) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = !removed;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    /**
     * Only flags the marker in this stub, while AMap takes it off the map.
     */
    public void remove() {
        removed = true;
        infoWindowShown = false;
    }
}
