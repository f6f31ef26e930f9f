/*
 * Holds two LiveData values that the adapters write and the home screen observes. Neither has an
 * initial value, so observers get nothing until the first set.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by a home screen and its banner adapters through the activity: the product code
 * of a tapped banner, which the screen opens, and the auto-scroll flag, which a touch on a banner
 * turns off and the screen turns back on.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Set only by a tap on a jenis "3" page, to that page's link.
     */
    private final MutableLiveData<String> productCode = new MutableLiveData<>();

    private final MutableLiveData<Boolean> autoScroll = new MutableLiveData<>();

    public MutableLiveData<String> getProductCode() {
        return productCode;
    }

    /**
     * Called on the main thread (banner taps and the screens' observers), so the value is
     * delivered at once.
     */
    public void setProductCode(String code) {
        productCode.setValue(code);
    }

    public MutableLiveData<Boolean> getAutoScroll() {
        return autoScroll;
    }

    /**
     * Called on the main thread (banner touches and the screens' main-looper resume handlers).
     */
    public void setAutoScroll(Boolean enabled) {
        autoScroll.setValue(enabled);
    }
}
