package viaalertactivityinjection;

import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity;

/**
 * Implemented by the activity component to fill the injected members of the arrival alert
 * screen.
 */
public interface BrisaNoMainActivityInjector {
    void injectBrisaNoMainActivity(BrisaNoMainActivity activity);
}
