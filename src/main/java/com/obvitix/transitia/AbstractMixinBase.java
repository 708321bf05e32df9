/*
 * Abstract type with no members that combines the widget and info-window injector interfaces with
 * Hilt's ViewComponent and the GeneratedComponent marker.
 */
package com.obvitix.transitia;

import widgets.WidgetInjector;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

import infowindow.InfoWindowInjector;

public abstract class AbstractMixinBase implements WidgetInjector, InfoWindowInjector, ViewComponent, GeneratedComponent {}
