/*
 * Contract for filling the dependencies of a FeedbackMenuActivity instance.
 */
package com.obvitix.transitia;

public interface FeedbackMenuInjector {
    void inject(FeedbackMenuActivity activity);
}
