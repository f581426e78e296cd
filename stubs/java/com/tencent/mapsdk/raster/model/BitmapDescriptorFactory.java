/*
 * Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster, com.tencent.tencentmap),
 * which no registry here serves. It draws no map: MapView is a plain background and TencentMap
 * keeps what the code adds (markers, polylines, centre, zoom) where callers can read it back.
 * BitmapDescriptorFactory makes BitmapDescriptors.
 */
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(0, assetName);
    }
}
