/*
 * An empty abstract class that declares nothing and cannot itself be instantiated.
 */
package com.obvitix.transitia;

public abstract class PlaceholderBase2 {}
