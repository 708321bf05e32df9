/*
 * An abstract, member-free type joining Hilt's ServiceComponent with three service injector
 * interfaces, so the component object can be cast to each of them.
 */
package com.obvitix.transitia;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import app.notification.FirebaseServiceInjector;
import app.notification.HmsServiceInjector;

import app.tracking.VehicleLocationInjector;

public abstract class BelbeViaGenericBase implements FirebaseServiceInjector,
    HmsServiceInjector, VehicleLocationInjector, ServiceComponent,
    GeneratedComponent {
}
