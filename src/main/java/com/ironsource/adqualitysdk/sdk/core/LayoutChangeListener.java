package com.ironsource.adqualitysdk.sdk.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final LayoutRefresher layoutRefresher;

    public LayoutChangeListener(LayoutRefresher layoutRefresher) {
        this.layoutRefresher = layoutRefresher;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            layoutRefresher.refresh(view);
        } catch (Throwable throwable) {
            ErrorReporter.report(StringFog.decrypt("", ""), StringFog.decrypt("", ""), throwable, false);
        }
    }
}
