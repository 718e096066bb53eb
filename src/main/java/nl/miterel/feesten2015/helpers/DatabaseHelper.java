/*
 * Gives the app one shared access point to its local SQLite store. Writes are passed to SQLHelper,
 * while reads run queries here and turn each row into an ArtistObject or a LocationObject. Each
 * read opens a cursor, walks it from the first row to the last, and closes it before returning; no
 * rows give an empty list. Artist rows link to location rows where location_id equals
 * location_identifier.
 */
package nl.miterel.feesten2015.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.objects.LocationObject;

public class DatabaseHelper {

    /**
     * Owns the database file and is created once, together with the single instance.
     */
    private SQLHelper mSqlHelper;

    private static DatabaseHelper mHelper;

    /**
     * Not synchronized: two threads calling this first at once could each build an instance. It
     * keeps the application context of the context passed first, which outlives every caller.
     */
    public static DatabaseHelper getInstance(Context context){
        if(mHelper == null){
            mHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return mHelper;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private DatabaseHelper(Context context){
        mSqlHelper = new SQLHelper(context);
    }

    /**
     * Drops and recreates both tables, so afterwards no artists or locations are stored.
     */
    public void clearDatabase(){
        mSqlHelper.deleteAllEntries();
    }

    /**
     * Returns the number of list entries passed in, not a count of the rows actually inserted.
     */
    public long addArtists(List<ArtistObject> artists){
        return mSqlHelper.addArtist(artists);
    }

    public long addLocations(List<LocationObject> locations){
        return mSqlHelper.addLocations(locations);
    }

    /**
     * Grouping by name collapses an artist with several performances into one entry, so rows X, X,
     * Y give [X, Y] in ascending order.
     */
    public List<String> getArtistNames(){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        List<String> toReturn = new ArrayList<>();
        Cursor cursor = db.query(SQLHelper.TABLE_ARTIST, new String[]{"name"}, null, null, "name", null, "name ASC");
        if(cursor.moveToFirst()){
            do{
                toReturn.add(cursor.getString(cursor.getColumnIndex("name")));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }

    /**
     * Uses the same grouping, so a location name stored several times appears once.
     */
    public List<String> getLocationNames(){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        List<String> toReturn = new ArrayList<>();
        Cursor cursor = db.query(SQLHelper.TABLE_LOCATIONS, new String[]{"location_name"}, null, null, "location_name", null, "location_name ASC");
        if(cursor.moveToFirst()){
            do{
                toReturn.add(cursor.getString(cursor.getColumnIndex("location_name")));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }

    /**
     * Matches the exact name and reads only the first matching row; with no match it returns a new
     * ArtistObject whose fields keep their defaults.
     */
    public ArtistObject getArtistsInfo(String name){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        ArtistObject artist = new ArtistObject();
        Cursor cursor = db.query(SQLHelper.TABLE_ARTIST, new String[]{"description", "image_url"}, "name=?", new String[]{name}, null, null, null);
        if(cursor.moveToFirst()){
            artist.name = name;
            artist.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            artist.description = cursor.getString(cursor.getColumnIndex("description"));
        }
        cursor.close();
        return artist;
    }

    /**
     * Returns one entry per performance of the named artist, earliest start first, each with the
     * name and coordinates of its location. Because of the LEFT JOIN, a performance with no
     * matching location still produces an entry.
     */
    public List<ArtistObject> getArtistLocations(String name){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        List<ArtistObject> toReturn = new ArrayList<>();
        // Unqualified column names resolve because the two tables share no column name.
        String query = "SELECT artists.*, locations.* FROM artists LEFT JOIN locations ON location_id = location_identifier";
        query +=" WHERE name=?";
        query +=" ORDER BY startdate ASC";
        Cursor cursor = db.rawQuery(query, new String[]{name});
        if(cursor.moveToFirst()){
            do{
                ArtistObject artist = new ArtistObject();
                artist.name = cursor.getString(cursor.getColumnIndex("name"));
                artist.setStartDate(cursor.getString(cursor.getColumnIndex("startdate")));
                artist.setEndDate(cursor.getString(cursor.getColumnIndex("enddate")));

                artist.location = new LocationObject();
                artist.location.name = cursor.getString(cursor.getColumnIndex("location_name"));
                artist.location.longitude = cursor.getFloat(cursor.getColumnIndex("longtitude"));
                artist.location.latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));

                toReturn.add(artist);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }

    /**
     * Lists the performances at the named location in order of start time. The WHERE on
     * locations.location_name drops the unmatched rows that the LEFT JOIN would keep, so here it
     * acts as an inner join.
     */
    public List<ArtistObject> getArtistForLocation(String name){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        List<ArtistObject> toReturn = new ArrayList<>();
        String query = "SELECT artists.*, locations.location_name FROM artists LEFT JOIN locations ON location_id = location_identifier";
        query +=" WHERE locations.location_name=?";
        query +=" ORDER BY startdate ASC";
        Cursor cursor = db.rawQuery(query, new String[]{name});
        if(cursor.moveToFirst()){
            do{
                ArtistObject ob = new ArtistObject();
                ob.name = cursor.getString(cursor.getColumnIndex("name"));
                ob.setStartDate(cursor.getString(cursor.getColumnIndex("startdate")));
                ob.setEndDate(cursor.getString(cursor.getColumnIndex("enddate")));

                ob.location = new LocationObject();
                ob.location.name = cursor.getString(cursor.getColumnIndex("location_name"));

                toReturn.add(ob);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }

    /**
     * Each stored start time is reduced with SQLite's date() to its YYYY-MM-DD day before
     * comparing, so startDate must be in that form to match. Results are ordered by location name,
     * then by start time within each location.
     */
    public List<ArtistObject> getArtistForDay(String startDate){
        final SQLiteDatabase db = mSqlHelper.getReadableDatabase();
        List<ArtistObject> toReturn = new ArrayList<>();
        String query = "SELECT artists.*, locations.location_name FROM artists LEFT JOIN locations ON location_id = location_identifier";
        query +=" WHERE date(startdate) =?";
        query +=" ORDER BY location_name ASC";
        query +=", startdate ASC";
        Cursor cursor = db.rawQuery(query, new String[]{startDate});
        if(cursor.moveToFirst()){
            do{
                ArtistObject ob = new ArtistObject();
                ob.name = cursor.getString(cursor.getColumnIndex("name"));
                ob.setStartDate(cursor.getString(cursor.getColumnIndex("startdate")));
                ob.setEndDate(cursor.getString(cursor.getColumnIndex("enddate")));

                ob.location = new LocationObject();
                ob.location.name = cursor.getString(cursor.getColumnIndex("location_name"));

                toReturn.add(ob);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }

    /**
     * Returns one LocationObject per distinct name in sorted order. location_identifier is not
     * read, so the returned objects do not carry it; MainActivity uses the size of this list to
     * tell whether any locations are stored.
     */
    public List<LocationObject> getAllLocations(){
        final SQLiteDatabase db = mSqlHelper.getWritableDatabase();
        List<LocationObject> toReturn = new ArrayList<>();
        Cursor cursor = db.query(SQLHelper.TABLE_LOCATIONS, new String[]{"*"}, null, null, "location_name", null, "location_name ASC");
        if(cursor.moveToFirst()){
            do{
                LocationObject ob = new LocationObject();
                ob.name = cursor.getString(cursor.getColumnIndex("location_name"));
                ob.longitude = cursor.getFloat(cursor.getColumnIndex("longtitude"));
                ob.latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
                toReturn.add(ob);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return toReturn;
    }
}
