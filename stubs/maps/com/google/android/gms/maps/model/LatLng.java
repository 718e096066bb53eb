/*
 * Stand-in for Google Maps (play-services-maps), which is not served and needs Play services, a key
 * and the network. It draws no map: it keeps the markers and the camera it is given.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
