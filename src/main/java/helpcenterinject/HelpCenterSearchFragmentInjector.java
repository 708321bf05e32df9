/*
 * Implemented to inject dependencies into a HelpCenterSearchFragment's fields.
 */
package helpcenterinject;

import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSearchFragment;

public interface HelpCenterSearchFragmentInjector {
    void injectHelpCenterSearchFragment(HelpCenterSearchFragment fragment);
}
