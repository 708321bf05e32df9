/*
 * Declares one void method taking a FeedbackFormActivity; ActivityInjectorAggregate implements
 * this interface.
 */
package com.obvitix.transitia;

public interface FeedbackFormInjector {
  void injectFeedbackForm(FeedbackFormActivity feedbackFormActivity);
}
