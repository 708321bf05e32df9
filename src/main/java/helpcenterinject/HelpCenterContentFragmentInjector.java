/*
 * Implemented to inject dependencies into a HelpCenterContentFragment's fields.
 */
package helpcenterinject;

import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterContentFragment;

public interface HelpCenterContentFragmentInjector {
    void injectHelpCenterContentFragment(HelpCenterContentFragment fragment);
}
