/*
 * Holds the custom map-receive permission name as a constant.
 */
package nl.miterel.feesten2015;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="feesten.app.miterel.permission.MAPS_RECEIVE";
    }
}
