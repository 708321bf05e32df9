package app.dialog2;

import com.obvitix.transitia.fragment.zalnolix.ZalnoLixPurchaseFragment;

/**
 * Injection entry point for ZalnoLixPurchaseFragment, called through the generated component.
 */
public interface PurchaseFragmentInjector {
    void injectPurchaseFragment(ZalnoLixPurchaseFragment fragment);
}
