/*
 * Chained builder: setModule returns the builder, so the ComponentModule is passed before build
 * returns the ViewModelComponent.
 */
package app.di.builders;

import components.ViewModelComponent;
import modules.ComponentModule;

public interface ViewModelComponentBuilder {

    public ViewModelComponentBuilder setModule(ComponentModule module);

    public ViewModelComponent build();
}
