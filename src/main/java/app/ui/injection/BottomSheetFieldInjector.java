/*
 * Writes the analytics logger straight into a bottom-sheet fragment's field from outside the
 * class.
 */
package app.ui.injection;

import app.analytics.Analytics;

public abstract class BottomSheetFieldInjector {

    public static void injectAnalyticsLogger(BaseBottomSheetDialogFragment baseFragment, Analytics analytics) {
        baseFragment.analyticsLogger = analytics;
    }
}
