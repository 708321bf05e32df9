package viaalertactivityinjection;

import com.obvitix.transitia.ui.brisano.activity.BrisaNoSelectedActivity;

/**
 * Implemented by the activity component to fill the injected members of the screen that sets up
 * an alert for the selected station or vehicle.
 */
public interface BrisaNoSelectedActivityInjector {
    void injectBrisaNoSelectedActivity(BrisaNoSelectedActivity activity);
}
