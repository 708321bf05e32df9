/*
 * Callback interface whose one method receives a MainActivity instance.
 */
package com.obvitix.transitia;

public interface MainActivityListener {
    void onMainActivity(MainActivity activity);
}
