/*
 * Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster, com.tencent.tencentmap),
 * which no registry here serves. It draws no map: MapView is a plain background and TencentMap
 * keeps what the code adds (markers, polylines, centre, zoom) where callers can read it back.
 * MarkerOptions describes a marker for TencentMap.addMarker.
 */
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;
    String title;
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;
    Object tag;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
