/*
 * Injection contract through which an AlertMapPreviewFragment receives its dependencies.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.AlertMapPreviewFragment;

public interface AlertMapPreviewFragmentInjector {
    void inject(AlertMapPreviewFragment alertMapPreviewFragment);
}
