/*
 * Callback interface whose one method receives a ConnectionWarningLayoutBaseActivity instance.
 */
package com.obvitix.transitia;

public interface ConnectionWarningLayoutListener {
    void onConnectionWarningLayout(ConnectionWarningLayoutBaseActivity activity);
}
