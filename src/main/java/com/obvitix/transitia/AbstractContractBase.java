/*
 * Declares no members; it only combines Hilt's ViewModelComponent, the view-model factories entry
 * point and the GeneratedComponent marker in one abstract type.
 */
package com.obvitix.transitia;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractContractBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {}
