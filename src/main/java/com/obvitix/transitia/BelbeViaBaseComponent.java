/*
 * An abstract type with no members that joins Hilt's ActivityRetainedComponent to the entry points
 * for building activity components and reaching the retained lifecycle, so an object of a concrete
 * subclass can be cast to each of them.
 */
package com.obvitix.transitia;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BelbeViaBaseComponent implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
