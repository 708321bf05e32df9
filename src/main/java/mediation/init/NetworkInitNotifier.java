/*
 * Static forwarders that report a mediation network's initialization result to its listener:
 * success calls onInitSuccess, and failure passes the error code and message to onInitFailed.
 */
package mediation.init;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;

import java.util.Map;

public abstract class NetworkInitNotifier {
    public static void notifyInitSuccess(NetworkInitializationListener networkInitializationListener, Map map) {
        networkInitializationListener.onInitSuccess();
    }

    public static void notifyInitFailed(NetworkInitializationListener networkInitializationListener, int errorCode, String errorMessage, Map map) {
        networkInitializationListener.onInitFailed(errorCode, errorMessage);
    }
}
