/*
 * Sets up users and their data by calling the backend directly over HTTP, without going through
 * the screens. call encodes name/value pairs as a form, posts it to the service's PHP endpoint and
 * parses the reply as JSON. user builds on call to sign up, activate and log in an account.
 * completeUser then adds interests and a location on top of that. categoryOf scans the catalogue's
 * categories to find the one that holds a given subcategory.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test set-up straight against the stand-in backend: other users and their data, made without
 * going through the screens that other tests cover.
 */
public final class Backend {
    /**
     * Every account made here shares this password, and the screen tests type it at login.
     */
    public static final String PASSWORD = "secret1";

    private Backend() {
    }

    /** Posts a form to webservice/NAME.php and returns the reply. */
    public static JSONObject call(String name, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        // pairs alternate name and value, and only values are URL-encoded. For example, ("email",
        // "a@b", "code", "12") gives email=a%40b&code=12. An odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://appserver.example/webservice/" + name + ".php").openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole reply as one token. An empty
            // reply throws NoSuchElementException instead.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** A verified account; returns its user id. */
    public static String user(String email, String fullname) throws Exception {
        // Signup must answer success as the string true, or the set-up fails here rather than
        // later at login.
        assertEquals("true", call("signup", "fullname", fullname, "email", email, "password", PASSWORD,
                "dob", "01-01-1990", "gender", "male", "occupation", "teacher").getString("success"));
        // Activation depends on signup having logged its verification mail, which mail reads back.
        call("active_account", "email", email, "code", AppTestBase.mail(email, "verification code"));
        return call("login", "email", email, "password", PASSWORD).getString("user_id");
    }

    /** A verified account whose interests profile is complete with these subcategories; returns its id. */
    public static String completeUser(String email, String fullname, String... subcategoryIds) throws Exception {
        String id = user(email, fullname);
        JSONArray interest = new JSONArray();
        for (String subcategory : subcategoryIds) {
            // Each interest pairs the subcategory with its category at Beginner level. That costs
            // one catalogue scan per subcategory.
            interest.put(new JSONObject().put("subcategory_id", subcategory)
                    .put("category_id", categoryOf(subcategory)).put("lavel", "Beginner"));
        }
        assertEquals("true", call("complete_intrest", "user_id", id, "about1", "i help at shelters",
                "about2", "i love parties", "place_or_equipment", "yes", "activity_day", "weekends",
                "activity_time", "evening", "stay", "friends", "status", "ready to play",
                "interest", interest.toString()).getString("success"));
        // Stores the same coordinates that the test device reports, so the user's position matches
        // the device location.
        call("update_lat_long", "user_id", id, "latitude", String.valueOf(AppTestBase.LATITUDE),
                "longitude", String.valueOf(AppTestBase.LONGITUDE));
        return id;
    }

    /** The category id of a subcategory in the stand-in's catalogue. */
    public static String categoryOf(String subcategoryId) throws Exception {
        // Categories 1 to 7 are scanned in order with one request each. An unknown subcategory
        // therefore costs seven calls before the exception.
        for (int category = 1; category <= 7; category++) {
            JSONArray data = call("get_all_subcat_by_catid", "category_id", String.valueOf(category)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).getString("subcategory_id").equals(subcategoryId)) {
                    return String.valueOf(category);
                }
            }
        }
        throw new IllegalArgumentException("no subcategory " + subcategoryId);
    }
}
