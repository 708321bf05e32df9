package com.obvitix.transitia;

import cp.g_2;

import kp.a_2;

/**
 * Combines the service contracts into one type.
 */
public abstract class AbstractServiceBase implements g_2, a_2 {}
