/*
 * Builds WebViewActivity with a target extra and checks, through Robolectric's WebView shadow,
 * that the page loaded that address. It then builds SettingsActivity and reads the preference
 * fragment from the content frame. It checks three keys, their starting states, and that the list
 * holds exactly those three rows.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The in-app page of WebViewActivity and the preferences of SettingsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** WebViewActivity loads its "target"; SettingsActivity lists the three preferences the code reads. */
    @Test
    public void webViewShowsTargetAndSettingsShowsThePreferences() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("target", "https://t.me/s/InfoExampleShop");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is read as the first child of the content frame, so the activity must set it
        // directly as its content view for this cast to hold.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://t.me/s/InfoExampleShop", shadowOf(page).getLastLoadedUrl());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idles so any work still posted from setup has run before the fragment and its list are
        // read.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SwitchPreferenceCompat lock = fragment.findPreference("gunakanapplock");
        EditTextPreference password = fragment.findPreference("setpassword");
        SwitchPreferenceCompat alerts = fragment.findPreference("pesanalertaktif");
        // These are the expected states with nothing stored yet: app lock off, password entry
        // visible and alerts on.
        assertFalse(lock.isChecked());
        assertTrue(password.isVisible());
        assertTrue(alerts.isChecked());
        // Three adapter items means the screen shows no rows besides these preferences.
        assertEquals(3, fragment.getListView().getAdapter().getItemCount());
    }
}
