/*
 * Holds a location name and two text fields, lat and len.
 */
package nl.miterel.feesten2015.program.objects;

public class LocationEntry {
	public String location;
	public String lat;
	public String len;
}
