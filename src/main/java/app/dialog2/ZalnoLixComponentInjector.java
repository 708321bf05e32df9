package app.dialog2;

import com.obvitix.transitia.fragment.zalnolix.ZalnoLixNewPlanDialog;

/**
 * Injection entry point for ZalnoLixNewPlanDialog, called through the generated component.
 */
public interface ZalnoLixComponentInjector {
    void injectZalnoLixFragment(ZalnoLixNewPlanDialog dialog);
}
