package app.dialog2;

import com.obvitix.transitia.fragment.zalnolix.ZalnoLixSwitchLevelFragment;

/**
 * Injection entry point for ZalnoLixSwitchLevelFragment, called through the generated component.
 */
public interface SwitchLevelFragmentInjector {
    void injectZalnoLixSwitchLevelFragment(ZalnoLixSwitchLevelFragment fragment);
}
