/*
 * Writes the analytics logger straight into a dialog fragment's field from outside the class.
 */
package app.ui.injection;

import app.analytics.Analytics;

public abstract class DialogInjectionHelper {

    public static void injectDialogField(BaseDialogFragment dialogFragment, Analytics analytics) {
        dialogFragment.analyticsLogger = analytics;
    }

}
