package app.dialog3;

import com.obvitix.transitia.fragment.system.SystemCodeFragment;

/**
 * Implemented by the fragment component to fill the fields of a SystemCodeFragment.
 */
public interface SystemCodeFragmentInjector {
    void injectSystemCodeFragment(SystemCodeFragment fragment);
}
