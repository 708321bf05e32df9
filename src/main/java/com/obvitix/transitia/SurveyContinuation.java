package com.obvitix.transitia;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.survey.SurveyResponse;

import app.support.IntentFactory;

import async.ResumeContext;
import async.Resumable;

import app.animation.ActivityAnimator;

/**
 * Receives the async survey check result and keeps the calling continuation's context.
 */
class SurveyContinuation implements Resumable {
    final MainActivity mainActivity;
    final Resumable context;
    final SurveyResponse response;

    SurveyContinuation(MainActivity mainActivity, Resumable context, SurveyResponse response) {
        this.mainActivity = mainActivity;
        this.context = context;
        this.response = response;
    }

    @Override
    public ResumeContext getContext() {
        return context.getContext();
    }

    @Override
    public void resumeWith(@NonNull Object o) {
        // A result that is not a Boolean, such as a failure, does nothing.
        if (o instanceof Boolean) {
            Boolean result = (Boolean) o;
            // the survey is opened only when the check resumed with true
            if (result != null && result) {
                MainActivity activity = mainActivity;
                activity.startActivity(IntentFactory.createSurveyIntent(activity.hostActivity, response));
                ActivityAnimator.startAnimation(mainActivity.hostActivity);
            }
        }
    }
}
