/*
 * Sets the static instance in onCreate, before any activity starts, so getInstance returns null
 * only when called earlier than that. currentActivity is written from MainActivity.onResume and is
 * never cleared here.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application. It keeps itself in a static field so that classes built without a
 * context (ApiClient) reach the app's context and settings, and it remembers the activity in front.
 */
public class GlobalVariables extends Application {
    private static GlobalVariables instance;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GlobalVariables getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
