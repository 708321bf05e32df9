/*
 * Empty abstract class with no members, so it cannot be instantiated directly.
 */
package com.obvitix.transitia;

public abstract class BelbeViaUtilsBase {}
