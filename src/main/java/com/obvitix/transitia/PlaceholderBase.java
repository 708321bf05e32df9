/*
 * Empty abstract class that declares no members and extends only Object.
 */
package com.obvitix.transitia;

public abstract class PlaceholderBase {}
