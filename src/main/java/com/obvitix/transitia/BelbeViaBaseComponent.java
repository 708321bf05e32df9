package com.obvitix.transitia;

import cp.b_2;

import hp.a_2;

/**
 * Joins these interfaces into one abstract type.
 */
public abstract class BelbeViaBaseComponent implements b_2,
    a_2.a_3, hp.b_2.d, kp.a_2 {
}
