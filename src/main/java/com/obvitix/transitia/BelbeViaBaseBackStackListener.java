package com.obvitix.transitia;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w_2;

/**
 * Only onBackStackChanged does app work; it passes the activity to its static handler. This
 * listener keeps a strong reference to the activity for as long as it stays registered.
 */
public final class BelbeViaBaseBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final BelbeViaBaseActivity activity;

    public BelbeViaBaseBackStackListener(BelbeViaBaseActivity belbeViaBaseActivity) {
        this.activity = belbeViaBaseActivity;
    }

    @Override
    public final void onBackStackChanged() {
        BelbeViaBaseActivity.handleBackStackChanged(this.activity);
    }

    // The remaining callbacks delegate to the listener's default implementations.
    @Override
    public void onBackStackChangeCancelled() {
        w_2.a(this);
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean z) {
        w_2.b(this, fragment, z);
    }

    @Override
    public void onBackStackChangeProgressed(BackEventCompat backEventCompat) {
        w_2.c(this, backEventCompat);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean z) {
        w_2.d(this, fragment, z);
    }
}
