// Plain stand-in for an AMap circle overlay (no map renderer here; it is only kept).
package com.amap.api.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Empty in this stub, while AMap takes the circle off the map.
     */
    public void remove() {
    }
}
