/*
 * Stores a TutorialAnalytics in a TutorialWelcomeActivity's presenter field by direct assignment,
 * without any null check.
 */
package com.obvitix.transitia;

import app.listener.TutorialAnalytics;

public abstract class TutorialWelcomeActivitySetters {
    public static void setPresenter(TutorialWelcomeActivity tutorialWelcomeActivity, TutorialAnalytics tutorialAnalytics) {
        tutorialWelcomeActivity.presenter = tutorialAnalytics;
    }
}
