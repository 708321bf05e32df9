/*
 * setView returns the builder for chaining, then build returns a ViewWithFragmentComponent.
 */
package app.di.builders;

import android.view.View;

import components.ViewWithFragmentComponent;

public interface ViewWithFragmentComponentBuilder {
    ViewWithFragmentComponentBuilder setView(View view);

    ViewWithFragmentComponent build();
}
