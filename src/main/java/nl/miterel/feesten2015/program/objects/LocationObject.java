/*
 * Represents a location with an id, name and coordinates, plus its database column names.
 * GsonLocation converts JSON text fields into one.
 */
package nl.miterel.feesten2015.program.objects;

public class LocationObject {

	public static final String COLUMN_NAME_LOCATION_ID = "location_identifier";
	public static final String COLUMN_NAME_LATITUDE = "latitude";
	/**
	 * The column name keeps this spelling, and queries must use it as written.
	 */
	public static final String COLUMN_NAME_LONGTITUDE = "longtitude";
	public static final String COLUMN_NAME_NAME = "location_name";

	public String name;
	public int location_id = 0;
	/**
	 * Coordinates stay 0.0 when the source gives none.
	 */
	public float latitude = 0.0f;
	public float longitude = 0.0f;
	
	public static class GsonLocation {
		public String Location_id;
		public String Location_name;
		public String location_latitude;
		public String location_longitude;

		public LocationObject getLocation() {
			LocationObject loc = new LocationObject();
			loc.name = Location_name;
			// Location_id must be a decimal integer, or NumberFormatException is thrown.
			loc.location_id = Integer.valueOf(Location_id);
			// Both coordinates are parsed only when both are present; a single value is ignored.
			if (location_latitude != null && location_longitude != null) {
				loc.latitude = Float.valueOf(location_latitude);
				loc.longitude = Float.valueOf(location_longitude);
			}
			return loc;
		}

	}
}
