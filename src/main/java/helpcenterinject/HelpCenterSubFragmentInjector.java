/*
 * Implemented to inject dependencies into a HelpCenterSubFragment instance.
 */
package helpcenterinject;

import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSubFragment;

public interface HelpCenterSubFragmentInjector {
    void injectHelpCenterSubFragment(HelpCenterSubFragment fragment);
}
