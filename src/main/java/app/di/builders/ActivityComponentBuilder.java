package app.di.builders;

import android.app.Activity;

import components.ActivityComponent;

/**
 * Builder interface to be implemented to build the Activity scoped component.
 */
public interface ActivityComponentBuilder {

    /**
     * Returns the builder so setActivity and build can be chained in one expression.
     */
    public ActivityComponentBuilder setActivity(Activity activity);

    public ActivityComponent build();
}
