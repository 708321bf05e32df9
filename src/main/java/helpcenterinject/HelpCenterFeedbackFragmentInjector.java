package helpcenterinject;

import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterFeedbackFragment;

/**
 * Receives dependencies for the help-center feedback form.
 */
public interface HelpCenterFeedbackFragmentInjector {
    void injectHelpCenterFeedbackFragment(HelpCenterFeedbackFragment fragment);
}
