package com.obvitix.transitia;

import cp.f_2;

import gp.c_2;

import kp.a_2;

/**
 * Combines several component contracts into one type.
 */
public abstract class AbstractContractBase implements f_2, c_2.d, a_2 {}
