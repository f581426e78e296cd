/*
 * Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster, com.tencent.tencentmap),
 * which no registry here serves. It draws no map: MapView is a plain background and TencentMap
 * keeps what the code adds (markers, polylines, centre, zoom) where callers can read it back.
 * BitmapDescriptor names a marker or line image: a drawable resource id or an asset file name.
 * Nothing loads it.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    private final int resourceId;
    private final String assetName;

    BitmapDescriptor(int resourceId, String assetName) {
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /** The drawable resource id, or 0 for an asset. */
    public int getResourceId() {
        return resourceId;
    }

    /** The asset file name, or null for a resource. */
    public String getAssetName() {
        return assetName;
    }
}
