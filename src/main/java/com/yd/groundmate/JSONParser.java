package com.yd.groundmate;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * Sends a request and reads the reply as a JSON object. "GET" puts the pairs in the query string,
 * "POST" sends them as a form body. Returns null when there is no reply or it is not a JSON object.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            String query = URLEncodedUtils.format(params, "UTF-8");
            boolean post = "POST".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url
                    : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            Log.e("JSONParser", "Request failed: " + e);
            return null;
        }
    }
}
