// Plain stand-in for the AMap my-location style (no map renderer here; the values are only kept).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private int radiusFillColor;
    private float strokeWidth;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
