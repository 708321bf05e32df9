/*
 * Acts as the Kotlin continuation that MainActivity.startSurvey passes to the view model's survey
 * check. Whether the check answers at once or after suspending, the value reaches resumeWith,
 * which opens the survey screen for the stored response only on true.
 */
package com.obvitix.transitia;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.survey.SurveyResponse;

import app.support.IntentFactory;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import app.animation.ActivityAnimator;

class SurveyContinuation implements Continuation<Object> {
    final MainActivity mainActivity;
    final Continuation<?> context;
    final SurveyResponse response;

    SurveyContinuation(MainActivity mainActivity, Continuation<?> context, SurveyResponse response) {
        this.mainActivity = mainActivity;
        this.context = context;
        this.response = response;
    }

    @Override
    public CoroutineContext getContext() {
        // Borrows the launching coroutine's context, so a resumption runs under that context.
        return context.getContext();
    }

    @Override
    public void resumeWith(@NonNull Object o) {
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
