/*
 * Stand-in for Google Maps (play-services-maps), which is not served and needs Play services, a key
 * and the network. It draws no map: it keeps the markers and the camera it is given.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public final LatLng position;
    public boolean infoWindowShown;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        position = options.mPosition;
        mTitle = options.mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
