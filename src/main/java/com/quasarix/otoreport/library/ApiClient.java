/*
 * Gathers one request's fields into a flat map keyed by fixed codes, and leaves the transport to
 * HttpHelper, which returns the parsed reply. Member, registration and cell fields are encrypted
 * and then encoded; the command, p1..p4, app settings and version parts go as plain text. Settings
 * come from a setting built on GlobalVariables.getInstance(), so the Application's onCreate must
 * have run first. sendRequest blocks on the network, so on Android it must run off the main
 * thread, as AsyncRequest does.
 */
package com.quasarix.otoreport.library;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Client of the app's server: builds a request (command under D0001, member id and device data
 * encrypted with the default key, p1..p4 under 0101..0104, app settings and version) and posts it
 * through HttpHelper to setting.serverUrl. Also holds two small text checks used by the screens.
 */
public class ApiClient {
    private static final String VERSION_MAJOR = "10";
    private static final String VERSION_MINOR = "6";
    private static final String VERSION_PATCH = "1";

    public ApiClient() {
    }

    /**
     * Posts command with p1..p4 for member idmem and returns the parsed reply, or null when the
     * request fails.
     */
    public JSONObject sendRequest(String idmem, String regID, String command, String p1, String p2, String p3, String p4,
                                  String cellId, String lac, String mcc, String mnc) {
        setting settings = new setting(GlobalVariables.getInstance());
        StringCrypto crypto = new StringCrypto();
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("1001", StringCrypto.encode(crypto.encrypt(idmem, "")));
            params.put("1111", StringCrypto.encode(crypto.encrypt(regID, "")));
            params.put("2020", encryptIfSet(crypto, cellId));
            params.put("2121", encryptIfSet(crypto, lac));
            params.put("2222", encryptIfSet(crypto, mcc));
            params.put("1212", encryptIfSet(crypto, mnc));
        } catch (Exception e) {
            return null;
        }
        params.put("D0001", command);
        // Null parameters go as empty strings, so every key is always present in the form.
        params.put("0101", p1 == null ? "" : p1);
        params.put("0102", p2 == null ? "" : p2);
        params.put("0103", p3 == null ? "" : p3);
        params.put("0104", p4 == null ? "" : p4);
        params.put("K0101", settings.appKey);
        params.put("N0101", settings.appName);
        params.put("N0111", settings.appCode);
        params.put("V1001", VERSION_MAJOR);
        params.put("V1002", VERSION_MINOR);
        params.put("V1003", VERSION_PATCH);
        return new HttpHelper().post(settings.serverUrl, params);
    }

    /** Cell data is sent encrypted when present and as "" otherwise. */
    private static String encryptIfSet(StringCrypto crypto, String value) throws Exception {
        // Both null and "" skip encryption, so an absent cell value is sent as an empty field.
        if (value == null || value.equals("")) {
            return "";
        }
        return StringCrypto.encode(crypto.encrypt(value, ""));
    }

    /** True when text contains token; a null text contains nothing. */
    public static boolean contains(String text, String token) {
        return text != null && text.contains(token);
    }

    /** True when text is a JSON object or a JSON array. */
    public boolean isValidJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Parses as an object first and tries an array only if that throws. So "{}" and "[]"
            // are both valid, and "abc" is not.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            // not an object; an array is valid too
        }
        try {
            new JSONArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
