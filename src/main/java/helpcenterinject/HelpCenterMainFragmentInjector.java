/*
 * Implemented to inject dependencies into a HelpCenterMainFragment instance.
 */
package helpcenterinject;

import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterMainFragment;

public interface HelpCenterMainFragmentInjector {
    void injectHelpCenterMainFragment(HelpCenterMainFragment fragment);
}
