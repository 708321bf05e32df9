package surveyinjection;

import com.obvitix.transitia.ui.survey.fragment.SurveySuccessFragment;

/**
 * Receives dependencies for the survey's closing page.
 */
public interface SurveySuccessFragmentInjector {
    void injectSurveySuccessFragment(SurveySuccessFragment fragment);
}
