/*
 * Relays each fragment back stack change to BelbeViaBaseActivity's static handler, passing the
 * activity captured at construction; the listener keeps no other state.
 */
package com.obvitix.transitia;

import androidx.fragment.app.FragmentManager;

public final class BelbeViaBaseBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final BelbeViaBaseActivity activity;

    public BelbeViaBaseBackStackListener(BelbeViaBaseActivity belbeViaBaseActivity) {
        this.activity = belbeViaBaseActivity;
    }

    @Override
    public final void onBackStackChanged() {
        BelbeViaBaseActivity.handleBackStackChanged(this.activity);
    }
}
