package network;

import android.content.Context;

import javax.inject.Inject;

import app.core.util.ConnectivityChecker;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Tells whether the device has a network connection right now.
 */
public class NetworkChecker {
    private final Context context;

    @Inject
    public NetworkChecker(@ApplicationContext Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return ConnectivityChecker.isConnected(context);
    }
}
