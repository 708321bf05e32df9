package app.dialog2;

import com.obvitix.transitia.fragment.zalnolix.ZalnoLixStatusFragment;

/**
 * Injection entry point for ZalnoLixStatusFragment, called through the generated component.
 */
public interface StatusFragmentInjector {
    void injectZalnoLixStatusFragment(ZalnoLixStatusFragment fragment);
}
