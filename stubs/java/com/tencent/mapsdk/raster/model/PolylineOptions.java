/*
 * Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster, com.tencent.tencentmap),
 * which no registry here serves. It draws no map: MapView is a plain background and TencentMap
 * keeps what the code adds (markers, polylines, centre, zoom) where callers can read it back.
 * PolylineOptions describes a line through points, for TencentMap.addPolyline.
 */
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10f;
    private BitmapDescriptor arrowTexture;
    private float arrowGap;
    private int edgeColor;
    private float edgeWidth;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng p : points) {
                this.points.add(p);
            }
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) {
        this.arrowTexture = texture;
        return this;
    }

    public PolylineOptions arrowGap(float gap) {
        this.arrowGap = gap;
        return this;
    }

    public PolylineOptions edgeColor(int color) {
        this.edgeColor = color;
        return this;
    }

    public PolylineOptions edgeWidth(float width) {
        this.edgeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
