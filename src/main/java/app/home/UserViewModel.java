/*
 * Carries a one-shot refresh flag from MainActivity's refreshSignal observer to the home screen.
 * setValue must run on the main thread, which both writers do.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared through the activity: true in loaded tells the home screen that the session was
 * refreshed and should be read again; the screen sets it back to false once it has done so.
 */
public class UserViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoaded() {
        return loaded;
    }

    /**
     * Called on the main thread (the activity's observer and the screen's own observer).
     */
    public void setLoaded(Boolean value) {
        loaded.setValue(value);
    }
}
