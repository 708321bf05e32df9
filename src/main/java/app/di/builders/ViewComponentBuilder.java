/*
 * setView returns the builder for chaining, then build returns a ViewComponent.
 */
package app.di.builders;

import android.view.View;

import components.ViewComponent;

public interface ViewComponentBuilder {
    ViewComponentBuilder setView(View view);

    ViewComponent build();

}
