/*
 * Relays survey queue events from SurveyAnnouncer to MainActivity: an empty queue shows any
 * held-back banner, and both dismissed and accepted responses are sent through the view model.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.survey.SurveyResponse;

import announcement.banner.SurveyAnnouncer;

class SurveyResponseListener implements SurveyAnnouncer.AnnouncementListener {
    final MainActivity mainActivity;

    SurveyResponseListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onQueueEmpty() {
        // A banner that handleBanner held back while a survey was on screen is shown here.
        MainActivity.showBannerFromHost(mainActivity);
    }

    @Override
    public void onDismissed(SurveyResponse response) {
        if (MainActivity.getMainViewModel(mainActivity) != null) {
            MainActivity.getMainViewModel(mainActivity).sendSurvey(response);
        }
    }

    @Override
    public void onAccepted(SurveyResponse response) {
        if (MainActivity.getMainViewModel(mainActivity) != null) {
            MainActivity.getMainViewModel(mainActivity).sendSurvey(response);
        }
    }
}
