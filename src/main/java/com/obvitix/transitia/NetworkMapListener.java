/*
 * Callback interface whose one method receives a NetworkMapActivity instance.
 */
package com.obvitix.transitia;

public interface NetworkMapListener {
    void onNetworkMap(NetworkMapActivity activity);
}
