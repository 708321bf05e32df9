/*
 * Builds a diagnostic status report for the app. refresh clears a bitmask and sets bits for
 * connectivity, login, anonymous login, location services and location permission. It then either
 * publishes at once or, when the device is both connected and logged in, waits for an asynchronous
 * default-system fetch whose outcome may add more bits before publishing. The flags field is
 * shared by refresh and that callback, and it reaches the listener only through publishStatus.
 * Listeners get onReset at the start of each refresh and onStatusChanged when the status is
 * published.
 */
package app.status;

import android.content.Context;

import app.core.util.ConnectivityChecker;

import com.obvitix.transitia.model.object.error.APIError;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;

import storage.DataSource;

import io.belbevia.viaauth.AuthCallback;
import io.belbevia.viaauth.AuthInterceptors;

import java.util.HashMap;
import java.util.Map;

import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import network.NetworkChecker;

import app.network.TransitApiClient;


import app.callback.SystemCallback;

public class StatusPresenter {

    public StatusListener listener;
    /**
     * Bitmask of StatusFlag bits, cleared to zero by each refresh, so a refresh where no condition
     * holds publishes 0.
     */
    private int flags = 0;
    private final Context context;

    private final TransitApiClient userRepository;

    private final NetworkChecker connectivityChecker;

    public StatusPresenter(Context context, TransitApiClient userRepository, NetworkChecker connectivityChecker) {
        this.context = context;
        this.userRepository = userRepository;
        this.connectivityChecker = connectivityChecker;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    private void resetFlags() {
        flags = 0;
    }

    /**
     * Formats the numeric bitmask, the current username and a description of the current system,
     * separated by <br> breaks. When no listener is set, the string is still built but never
     * delivered.
     */
    private void publishStatus() {
        DataSource dataSource = new DataSource(context);
        CurrentUserPreferences currentUserPreferences = new CurrentUserPreferences(context);
        String statusText = String.format("Status: %s<br>R/UN: %s<br>CUS: %s", getFlags(), AuthInterceptors.getInstance().getUsername(), dataSource.describeSystem(currentUserPreferences.getCurrentSystemId()));

        if (listener != null) {
            listener.onStatusChanged(statusText);
        }
    }

    // Private util methods.

    private boolean hasConnectivity() {
        return connectivityChecker.isConnected();
    }

    private void resetAndNotify() {
        // Clearing before onReset means a listener that calls getFlags during onReset sees 0.
        resetFlags();

        if (listener != null) {
            listener.onReset();
        }
    }

    // Each flag adds its own bit (2^value) to the status bitmask.
    private void setFlag(StatusFlag flag, boolean hasFlag) {
        if (hasFlag) {
            // Uses addition rather than OR, so each flag must be set at most once between resets.
            // For example, INTERNET at bit 0 and LOGIN at bit 3 give 1 + 8 = 9. A false argument
            // leaves the mask unchanged and does not clear a bit.
            flags = flags + (int) Math.pow(2, flag.getValue());
        }
    }

    public int getFlags() {
        return flags;
    }

    enum StatusFlag {
        INTERNET(0),
        GPS_ENABLED(1),
        GPS_AUTHORIZED(2),
        LOGIN(3),
        ANONYMOUS(4),
        AUTH_FETCHING(5), // 2^5
        AUTH_FETCHING_AUTHORIZED(6), // 2^6
        AUTH_FETCHING_AUTHORIZED_ERROR_USER_LOGOUT(7), // 2^7
        AUTH_FETCHING_AUTHORIZED_ERROR_UNAUTH(8); // 2^8

        private final int value;
        /**
         * Maps each bit position to its constant. The static block below fills it after all the
         * constants exist.
         */
        private static Map<Integer, StatusFlag> map = new HashMap<Integer, StatusFlag>();

        StatusFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) and returns null for a position with no constant,
         * such as 9.
         */
        public static StatusFlag valueOf(int i) {
            return map.get(i);
        }

        static {
            for (StatusFlag statusFlag : StatusFlag.values()) {
                map.put(statusFlag.value, statusFlag);
            }
        }
    }

    public void refresh() {
        resetAndNotify();

        // Internet.
        boolean hasConnectivity = hasConnectivity();
        setFlag(StatusFlag.INTERNET, hasConnectivity);

        // Logged in.
        boolean isLoggedIn = AuthInterceptors.getInstance().isLoggedIn();
        setFlag(StatusFlag.LOGIN, isLoggedIn);
        setFlag(StatusFlag.ANONYMOUS, AuthInterceptors.getInstance().isAnonymous());

        // GPS Enabled.
        boolean isGPSEnabled = LocationManagerCompat.isLocationEnabled(
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        setFlag(StatusFlag.GPS_ENABLED, isGPSEnabled);

        // GPS Context
        if (isGPSEnabled) {
            // Permission is checked only when location is enabled, so GPS_AUTHORIZED is never set
            // while GPS_ENABLED is clear.
            boolean isGPSContextAuthorized = ConnectivityChecker.hasLocationPermission(context);
            setFlag(StatusFlag.GPS_AUTHORIZED, isGPSContextAuthorized);
        }

        // Without connectivity or a login, no fetch is made and the status is published right away
        // with only bits 0 to 4 possible.
        if (hasConnectivity && isLoggedIn) {
            userRepository.fetchDefaultSystem(new SystemCallback<com.obvitix.transitia.model.object.system.System, APIError>() {
                public void handleSystem(com.obvitix.transitia.model.object.system.System system) {
                    // A successful fetch adds 32 + 64 = 96 to the mask.
                    setFlag(StatusFlag.AUTH_FETCHING, true);
                    setFlag(StatusFlag.AUTH_FETCHING_AUTHORIZED, true);

                    publishStatus();
                }

                public void handleError(APIError apiError) {
                    // Passing false adds nothing, so an error publishes the mask as it stood
                    // before the fetch.
                    setFlag(StatusFlag.AUTH_FETCHING, false);
                    setFlag(StatusFlag.AUTH_FETCHING_AUTHORIZED, false);

                    publishStatus();
                }

                @Override
                public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                    setFlag(StatusFlag.AUTH_FETCHING, false);
                    setFlag(StatusFlag.AUTH_FETCHING_AUTHORIZED, false);

                    // USER_LOGOUT adds 128, UNAUTHORIZED adds 256, and any other reason adds
                    // neither bit.
                    switch (reason) {
                        case USER_LOGOUT:
                            setFlag(StatusFlag.AUTH_FETCHING_AUTHORIZED_ERROR_USER_LOGOUT, true);

                            break;

                        case UNAUTHORIZED:
                            setFlag(StatusFlag.AUTH_FETCHING_AUTHORIZED_ERROR_UNAUTH, true);

                            break;

                        default:
                            break;
                    }

                    publishStatus();
                }

                @Override
                public void onComplete(com.obvitix.transitia.model.object.system.System system) {
                    handleSystem(system);
                }

                @Override
                public void onFailure(APIError apiError) {
                    handleError(apiError);
                }
            });

            // Returning here leaves publishing to the callback, so refresh itself does not publish
            // a second time.
            return;
        }

        publishStatus();
    }


    public interface StatusListener {
        void onStatusChanged(String status);

        void onReset();
    }


}
