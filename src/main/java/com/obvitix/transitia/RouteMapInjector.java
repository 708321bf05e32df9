/*
 * Declares one void method taking a RouteMapActivity; ActivityInjectorAggregate implements this
 * interface.
 */
package com.obvitix.transitia;

public interface RouteMapInjector {
  void injectRouteMap(RouteMapActivity routeMapActivity);
}
