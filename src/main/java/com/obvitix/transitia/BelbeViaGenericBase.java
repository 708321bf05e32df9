package com.obvitix.transitia;

import cp.d;

import kp.a_2;

import app.notification.FirebaseServiceInjector;
import app.notification.HmsServiceInjector;

import app.tracking.VehicleLocationInjector;

/**
 * Joins the push and vehicle location injectors with the other listed types.
 */
public abstract class BelbeViaGenericBase implements FirebaseServiceInjector,
    HmsServiceInjector, VehicleLocationInjector, d,
    a_2 {
}
