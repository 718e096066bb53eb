/*
 * Holds one event record from Artists.result. ArtistObject(Result) reads the name, content,
 * location id, thumbnail id and the start and end timestamps from it.
 */
package nl.miterel.feesten2015.program.objects;

public class Result {

	public String location_id;
	public String category_name;
	public String event_end_time;
	/**
	 * The value is in seconds since the epoch; ArtistObject multiplies it by 1000.
	 */
	public long end_timestamp;
	public String event_end_date;
	public String guid;
	public String thumbnail_id;
	public String thumbnail_url;
	public long start_timestamp;
	public String event_id;
	public String category_id;
	public String post_id;
	public String event_start_time;
	public String post_excerpt;
	public String event_start_date;
	public String event_name;
	public String post_content;

}
