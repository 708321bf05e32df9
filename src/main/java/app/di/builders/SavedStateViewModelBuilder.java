/*
 * Each setter returns the builder, so the module and SavedStateHandle can be chained in one
 * expression before build.
 */
package app.di.builders;

import androidx.lifecycle.SavedStateHandle;

import components.SavedStateViewModelComponent;
import viewmodel.ViewModelModule;

public interface SavedStateViewModelBuilder {
    SavedStateViewModelBuilder setViewModelModule(ViewModelModule viewModelModule);

    SavedStateViewModelBuilder setSavedStateHandle(SavedStateHandle handle);

    SavedStateViewModelComponent build();
}
