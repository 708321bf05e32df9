/*
 * Base for ThirdPartyRegisterActivity that performs member injection once, triggered by the
 * context-available callback registered in its constructor. It casts this to
 * GeneratedComponentManager to reach the component, which an ancestor must implement. It then
 * hands the activity to ThirdPartyRegisterInjector.injectThirdPartyRegister.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ThirdPartyRegisterActivity extends ConnectionWarningLayoutBaseActivity {
    private boolean injected = false;

    Hilt_ThirdPartyRegisterActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_ThirdPartyRegisterActivity.this.inject();
                    }
                });
    }

    @Override
    protected void inject() {
        // Overrides the inherited inject(), so this injector, not the ancestor's, receives the
        // activity; the flag stops a second run.
        if (!injected) {
            injected = true;
            ((ThirdPartyRegisterInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectThirdPartyRegister(
                            ((ThirdPartyRegisterActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
