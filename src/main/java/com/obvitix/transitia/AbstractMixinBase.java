package com.obvitix.transitia;

import widgets.WidgetInjector;

import kp.a_2;

import infowindow.InfoWindowInjector;

/**
 * Combines several injector contracts into one type.
 */
public abstract class AbstractMixinBase implements WidgetInjector, InfoWindowInjector, cp.e, a_2 {}
