package viaalertactivityinjection;

import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity;

/**
 * Implemented by the activity component to fill the injected members of the alert's map preview
 * screen.
 */
public interface AlertMapPreviewActivityInjector {
    void injectAlertMapPreviewActivity(AlertMapPreviewActivity activity);
}
