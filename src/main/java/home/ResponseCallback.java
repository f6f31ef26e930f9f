package home;

import org.json.JSONObject;

/**
 * Receives a listing response together with the three filters of the request that produced it.
 */
public interface ResponseCallback {

    /**
     * Called on the main thread with the server's response and the request's filters.
     */
    void onResult(JSONObject responseData, String param1, String param2, String param3);
}
