/*
 * Reads four strings from resources into public fields, once, in the constructor. They follow the
 * context's configuration at that moment and are not read again later.
 */
package com.quasarix.otoreport.library;

import android.content.Context;

import com.quasarix.otoreport.R;

/**
 * The app's server settings, read from string resources (res/values/config.xml): the server
 * URL, the app key, name and code sent with every request.
 */
public class setting {
    public String serverUrl;
    public String appKey;
    public String appName;
    public String appCode;

    public setting(Context context) {
        serverUrl = context.getString(R.string.server_url);
        appKey = context.getString(R.string.app_key);
        appName = context.getString(R.string.app_name);
        appCode = context.getString(R.string.app_code);
    }
}
