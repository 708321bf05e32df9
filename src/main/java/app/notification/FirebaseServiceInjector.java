package app.notification;

import com.obvitix.transitia.firebase.notification.MyFirebaseMessagingService;

/**
 * Injects the dependencies of {@code MyFirebaseMessagingService}.
 */
public interface FirebaseServiceInjector {

    /**
     * Called once from onCreate to set the service's fields.
     */
    void injectService(MyFirebaseMessagingService service);

}
