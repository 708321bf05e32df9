/*
 * Declares the single call that injects a SurveyActivity's members.
 */
package com.obvitix.transitia.ui.survey.activity;

public interface SurveyActivityInjector {
   void injectSurveyActivity(SurveyActivity activity);
}
