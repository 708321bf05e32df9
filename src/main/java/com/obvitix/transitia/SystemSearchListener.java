/*
 * Callback interface whose one method receives a SystemSearchActivity instance.
 */
package com.obvitix.transitia;

public interface SystemSearchListener {
    void onSystemSearch(SystemSearchActivity activity);
}
