/*
 * Handles the launch extras in order: "keluar" finishes before any layout is set, "logout" deletes
 * the stored users, then the chosen home fragment goes into R.id.container. The fragment is added
 * only on a first creation; after a configuration change the fragment manager restores the
 * existing one. The static refreshSignal is bridged to the activity-scoped UserViewModel, so the
 * hosted home fragment hears a refresh while this activity is at least started.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.SessionStore;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.HomeFragment4;
import app.home.UserViewModel;

/**
 * The launcher. Hosts one home screen picked by the int extra "home" (1, the default: HomeFragment;
 * 2, 3, 4: HomeFragment2/3/4). Extra "logout" true clears the session's user row first; extra
 * "keluar" true finishes the activity. Posting true to {@link #refreshSignal} makes the home
 * screen re-read the session.
 */
public class MainActivity extends AppCompatActivity {

    /** True asks the home screen to re-read the session. */
    public static MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            // Returning here skips setContentView and the observer, so the finishing activity
            // builds nothing.
            return;
        }
        if (getIntent().getBooleanExtra("logout", false)) {
            SessionStore.getInstance(this).deleteUsers();
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // An absent extra gives 1. Any value other than 2, 3 or 4 also ends up at
            // HomeFragment.
            int home = getIntent().getIntExtra("home", 1);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, homeScreen(home))
                    .commit();
        }
        UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // refreshSignal is static, so a newly created activity's observer receives its last value
        // at once. A true posted earlier therefore triggers a refresh again.
        refreshSignal.observe(this, refresh -> {
            if (Boolean.TRUE.equals(refresh)) {
                // False and null are ignored, so only a true signal reaches the fragment.
                userViewModel.setLoaded(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GlobalVariables) getApplication()).setCurrentActivity(this);
    }

    private static Fragment homeScreen(int home) {
        switch (home) {
            case 2:
                return HomeFragment2.newInstance(home);
            case 3:
                return HomeFragment3.newInstance(home);
            case 4:
                return HomeFragment4.newInstance(home);
            default:
                return HomeFragment.newInstance(home);
        }
    }
}
