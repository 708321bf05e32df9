package app.dialog3;

import com.obvitix.transitia.fragment.system.SystemSearchFragment;

/**
 * Implemented by the fragment component to fill the fields of a SystemSearchFragment.
 */
public interface SystemSearchFragmentInjector {
    void injectSystemSearchFragment(SystemSearchFragment fragment);
}
