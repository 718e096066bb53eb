/*
 * Fetches the program data over HTTP and parses the JSON with Gson: artists into one Artists
 * object, locations into an array of LocationObject.GsonLocation. Each fetch method catches
 * IOException and JsonSyntaxException, prints the stack trace and returns null, so callers test
 * for null instead of handling exceptions. The reads block, so callers must run them off the main
 * thread, as MainActivity does.
 */
package nl.miterel.feesten2015.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import nl.miterel.feesten2015.program.objects.Artists;
import nl.miterel.feesten2015.program.objects.LocationObject;

public class DownloadHelper {
    private final static String UPDATED_LINK = "http://www.festival.example/geupdate/";
    private final static String ARIST_LINK = "http://www.festival.example/exporteren/";
    private final static String LOCATION_LINK = "http://www.festival.example/export/getalllocations/";
    private final static String ARTIST_PAGE = "http://www.festival.example/export/getallartists/";
    private final static String ARTIST_UPDATE_PAGE = "http://www.festival.example/export/getnewartists?time=";
    private final static String LOCATION_PAGE = "http://www.festival.example/export/getalllocations/";
    private final static String LOCATION_UPDATE_PAGE = "http://www.festival.example/export/getalllocations?time=";

    private final static String UPDATED = "updated";


    public static Artists getAllArtists() {
        try {
            String json = downloadWebsite(ARTIST_PAGE);
            if (json != null) {
                Gson gson = new Gson();
                return gson.fromJson(json, Artists.class);
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * incTime is appended as decimal text to the update address's time parameter.
     */
    public static Artists getNewArtists(int incTime) {
        try {
            String json = downloadWebsite(ARTIST_UPDATE_PAGE+incTime);
            if (json != null) {
                Gson gson = new Gson();
                return gson.fromJson(json, Artists.class);
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The location response must be a JSON array at the top level; anything else makes Gson throw
     * JsonSyntaxException, which ends in null.
     */
    public static LocationObject.GsonLocation[] getAllLocations() {
        try {
            String json = downloadWebsite(LOCATION_PAGE);
            if (json != null) {
                Gson gson = new Gson();
                return gson.fromJson(json, LocationObject.GsonLocation[].class);
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LocationObject.GsonLocation[] getNewLocations(int incTime) {
        try {
            String json = downloadWebsite(LOCATION_UPDATE_PAGE+incTime);
            if (json != null) {
                Gson gson = new Gson();
                return gson.fromJson(json, LocationObject.GsonLocation[].class);
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the body line by line with the platform default charset and joins the lines without
     * separators, so line breaks are dropped, which JSON parsing does not need. An HTTP error
     * status makes getInputStream throw IOException, which the fetch methods turn into null.
     */
    public static String downloadWebsite(String site) throws IOException {
        URL newurl = new URL(site);
        HttpURLConnection conn = (HttpURLConnection) newurl.openConnection();
        conn.setDoInput(true);

        conn.connect();
        InputStream is = conn.getInputStream();

        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        return total.toString();
    }
}
