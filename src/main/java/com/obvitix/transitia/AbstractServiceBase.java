/*
 * Abstract type with no members that joins Hilt's ViewWithFragmentComponent with the
 * GeneratedComponent marker.
 */
package com.obvitix.transitia;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractServiceBase implements ViewWithFragmentComponent, GeneratedComponent {}
