package surveyinjection;

import com.obvitix.transitia.ui.survey.fragment.SurveyMainFragment;

/**
 * Receives dependencies for the survey question pages.
 */
public interface SurveyMainFragmentInjector {
    void injectSurveyMainFragment(SurveyMainFragment fragment);
}
