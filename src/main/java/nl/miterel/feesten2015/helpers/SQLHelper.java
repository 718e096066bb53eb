/*
 * Defines the SQLite file with its two tables, artists and locations, and writes rows into them.
 * The schema is created on first open, and any version change, up or down, drops both tables and
 * rebuilds them empty. Each bulk insert runs in its own transaction, so a list is stored whole or,
 * if an exception escapes, not at all.
 */
package nl.miterel.feesten2015.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.objects.LocationObject;

public class SQLHelper extends SQLiteOpenHelper {

    /**
     * Changing this number runs onUpgrade or onDowngrade on existing installs, and both discard
     * all stored rows.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Miterel2015Program.db";
    protected static final String TABLE_ARTIST = "artists";
    protected static final String TABLE_LOCATIONS = "locations";

    /**
     * id is the only key and nothing keeps names unique, so an artist with several performances
     * has one row per performance.
     */
    private static final String SQL_CREATE_ARTIST_ENTRIES =
            "CREATE TABLE " + TABLE_ARTIST + " (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "image_url TEXT," +
                    "description TEXT," +
                    "location_id INTEGER," +
                    "updated DATETIME,"+
                    "startdate DATETIME,"+
                    "enddate DATETIME" +
                    " )";

    /**
     * There is no key or uniqueness rule on location_identifier, so duplicate entries in the
     * downloaded data are all kept.
     */
    private static final String SQL_CREATE_LOCATIONS_ENTRIES =
            "CREATE TABLE " + TABLE_LOCATIONS + " (" +
                    "location_identifier INTEGER," +
                    "location_name TEXT," +
                    "longtitude FLOAT," +
                    "latitude FLOAT" +
                    " )";

    // delete artists and locations entries
    private static final String SQL_DELETE_ENTRIES_ARTIST =
            "DROP TABLE IF EXISTS "+TABLE_ARTIST;
    private static final String SQL_DELETE_ENTRIES_LOCATION =
            "DROP TABLE IF EXISTS "+TABLE_LOCATIONS;


    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ARTIST_ENTRIES);
        sqLiteDatabase.execSQL(SQL_CREATE_LOCATIONS_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES_ARTIST);
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES_LOCATION);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws; here a lower version is handled like an
        // upgrade and rebuilds the tables.
        onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * getWritableDatabase returns the same open database on each call, so the two drops and the
     * rebuild act on one connection, though not inside a transaction.
     */
    public void deleteAllEntries() {
        this.getWritableDatabase().execSQL(SQL_DELETE_ENTRIES_ARTIST);
        this.getWritableDatabase().execSQL(SQL_DELETE_ENTRIES_LOCATION);
        onCreate(this.getWritableDatabase());
    }

    /**
     * If any insert throws, endTransaction in the finally block rolls back every row from this
     * call. SQLiteDatabase.insert returns -1 on a failed row rather than throwing, so the returned
     * value is always the list size.
     */
    public long addArtist(List<ArtistObject> artists) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ArtistObject artist : artists) {
                ContentValues values = new ContentValues();
                values.put("name", artist.name);
                values.put("image_url", artist.imageUrl);
                values.put("description", artist.description);
                values.put("startdate", artist.getSqlStartDate());
                values.put("enddate", artist.getSqlEndDate());
                values.put("location_id", artist.locationId);
                // Inserting Row
                db.insert(TABLE_ARTIST, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return artists.size();
    }

    /**
     * Follows the same all-or-nothing transaction pattern for locations; the returned value is the
     * list size.
     */
    public long addLocations(List<LocationObject> locations) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (LocationObject location : locations) {
                ContentValues values = new ContentValues();
                values.put("location_name", location.name);
                values.put("location_identifier", location.location_id);
                values.put("longtitude", location.longitude);
                values.put("latitude", location.latitude);
                // Inserting Row
                db.insert(TABLE_LOCATIONS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return locations.size();
    }

    /**
     * Inserts a single row without a transaction and returns the new row id, or -1 if the insert
     * failed.
     */
    public long addLocation(LocationObject location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("location_name", location.name);
        values.put("location_identifier", location.location_id);
        values.put("longtitude", location.longitude);
        values.put("latitude", location.latitude);
        // Inserting Row
        return db.insert(TABLE_LOCATIONS, null, values);
    }
}
