/*
 * Hosts a PreferenceFragmentCompat over the whole content area. The fragment is added only on
 * first creation; a recreated activity keeps the one the fragment manager restores.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * The settings screen: app lock on or off, its password, and whether alerts are shown. The values
 * go to the default shared preferences under "gunakanapplock", "setpassword" and
 * "pesanalertaktif".
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /** The preferences of res/xml/preferences.xml. */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates the XML first, because findPreference below can only find keys that the XML
            // has already added.
            setPreferencesFromResource(R.xml.preferences, rootKey);
            EditTextPreference password = findPreference("setpassword");
            // The listener runs each time the edit dialog binds its field, so the password is
            // masked every time the dialog opens.
            password.setOnBindEditTextListener(editText -> editText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
    }
}
