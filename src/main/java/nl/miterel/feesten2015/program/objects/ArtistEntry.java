/*
 * Holds one artist's schedule entry as plain public text fields.
 */
package nl.miterel.feesten2015.program.objects;

public class ArtistEntry {
	public String startTime;
	public String endTime;
	public String location;
	public String day;
	public String name;
	public String information;
	public String imageUrl;
}
