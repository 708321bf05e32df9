/*
 * Declares one void method taking a TutorialActivity; ActivityInjectorAggregate implements this
 * interface.
 */
package com.obvitix.transitia;

public interface TutorialInjector {
  void injectTutorial(TutorialActivity tutorialActivity);
}
