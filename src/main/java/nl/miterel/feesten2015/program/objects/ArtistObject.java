/*
 * Models one programme item and builds it from three sources. From a Result record it uses
 * timestamps in seconds. From a GsonArtist it parses Dutch date text. From the database it parses
 * the SQL date strings. The column-name constants name the database columns. The human-readable
 * getters supply the time ranges and day headers shown in the location list, and ArtistComparator
 * orders items by start.
 */
package nl.miterel.feesten2015.program.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public class ArtistObject {

	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_NAME_DESCRIPTION = "description";
	public static final String COLUMN_NAME_START_DATE = "startdate";
	public static final String COLUMN_NAME_END_DATE = "enddate";
	public static final String COLUMN_NAME_LOCATION_ID = "location_id";
	public static final String COLUMN_NAME_UPDATED = "updated";
	public static final String COLUMN_NAME_IMG_URL = "image_url";
	public static final String _ID = "id";
	
	/**
	 * Stored in locationId when the source record carries no location.
	 */
	public static final int NO_LOCATION_KNOW = -1;

	public String name;
	public String description;
	public Calendar updated;
	public LocationObject location;
	public Calendar startDate;
	public Calendar endDate;
	public int locationId;
	public String imageUrl;
	
	/**
	 * The 'Z' is a literal character, so dates are formatted and parsed in the device time zone;
	 * getSql* and set*Date share this pattern, so values round-trip consistently.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	/**
	 * Gives a Dutch full day name, day and month with no year or time.
	 */
	private SimpleDateFormat mDayFormatter = new SimpleDateFormat("EEEE dd MMMM", new Locale("nl"));
	
	public ArtistObject() {}
	
	public ArtistObject(Result r) {
		name = r.event_name;
		startDate = Calendar.getInstance();
		// The timestamps are in seconds and are multiplied as long, so 1000 s becomes 1,000,000 ms
		// without int overflow.
		startDate.setTimeInMillis(r.start_timestamp * 1000);
		endDate = Calendar.getInstance();
		endDate.setTimeInMillis(r.end_timestamp * 1000);
		description = r.post_content;
		// An empty or missing location_id maps to NO_LOCATION_KNOW; other non-numeric text throws
		// NumberFormatException.
		if (r.location_id != null && !r.location_id.equals(""))
			locationId = Integer.valueOf(r.location_id);
		else
			locationId = NO_LOCATION_KNOW;
		imageUrl = "http://festival.example/export/geteventimage/?id=" + r.thumbnail_id;

	}
	
	/**
	 * Orders items by ascending start moment.
	 */
	public static class ArtistComparator implements Comparator<ArtistObject>
	{
	    public int compare(ArtistObject left, ArtistObject right) {
	        return left.startDate.compareTo(right.startDate);
	    }
	}
	
	public String getHumanReadableStartTime() {
		// Uses 24-hour, zero-padded output: 9:05 becomes "09:05".
		return String.format("%02d:%02d", startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
	}
	
	public String getHumanReadableEndTime() {
		return String.format("%02d:%02d", endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
	}
	
	public String getHumanReadableStartDate() {
		return mDayFormatter.format(startDate.getTime());
	}
	
	public String getSqlStartDate() {
		return mDateFormat.format(startDate.getTime());
	}

	public String getSqlEndDate() {
		return mDateFormat.format(endDate.getTime());
	}
	
	public void setStartDate(String sDate) {
		Calendar d = Calendar.getInstance();
		try {
			// If parsing fails, d keeps the time of the call.
			d.setTime(mDateFormat.parse(sDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startDate = d;
	}
	
	public void setEndDate(String sDate) {
		Calendar d = Calendar.getInstance();
		try {
			d.setTime(mDateFormat.parse(sDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		endDate = d;
	}

	/**
	 * Field names match the Dutch JSON keys, because Gson maps fields by name.
	 */
	public static class GsonArtist {
		public String Begindatum;
		public String evenementnaam;
		public String beschrijving;
		public String img_url;
		public String locatie_id;
		public String begintijd;
		public String eindtijd;
		public String updated;
		public String einddatum;

		public ArtistObject getArtist() {
			ArtistObject artist = new ArtistObject();
			artist.name = evenementnaam;
			artist.description = beschrijving;
			artist.imageUrl = img_url;
			if (!locatie_id.equals(""))
				artist.locationId = Integer.valueOf(locatie_id);
			else
				artist.locationId = NO_LOCATION_KNOW;
			
			// The json date fields carry no year, so a fixed year is inserted before parsing
			Calendar startCal = Calendar.getInstance();
			// Parses a Dutch full day name, day, month, year and 24-hour time in the device time
			// zone.
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", new Locale("nl"));
			try {
				// Example: "zaterdag 18 juli" + " 2015 " + "21:30" gives a date in 2015, the
				// festival's year. If parsing fails, the time of the call is kept.
				startCal.setTime(sdf.parse(Begindatum + " 2015 " + begintijd));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			artist.startDate = startCal;
			Calendar endCal = Calendar.getInstance();
			try {
				// The end uses einddatum, so it can fall on a later day than the start.
				endCal.setTime(sdf.parse(einddatum + " 2015 " + eindtijd));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			artist.endDate = endCal;
			
			return artist;
		}
	}
}
