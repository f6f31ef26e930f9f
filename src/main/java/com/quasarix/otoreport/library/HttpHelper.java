/*
 * URL-encodes each map entry as key=value, joins the entries with '&', and sends the bytes as a
 * fixed-length POST with 15-second connect and read timeouts. Only a 200 reply is read: its body
 * is collected in 4 KB chunks, decoded as UTF-8 and parsed. The finally block always disconnects,
 * however the method leaves.
 */
package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map as an HTML form (application/x-www-form-urlencoded, UTF-8) and parses the reply
 * body as a JSON object. Any failure (no connection, an HTTP error, a body that is not a JSON
 * object) gives null.
 */
public class HttpHelper {
    private static final int TIMEOUT_MS = 15000;

    public JSONObject post(String url, HashMap params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Entries come out in HashMap order, so field order in the body is not the order they
            // were put in.
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (form.length() > 0) {
                    form.append('&');
                }
                Object value = entry.getValue();
                form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Streams the body without buffering it, and requires exactly body.length bytes to be
            // written.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode sends the request and waits for the status. Any code other than 200,
            // including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
