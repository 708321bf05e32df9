/*
 * Declares one void method taking a DirectionActivity; ActivityInjectorAggregate implements this
 * interface.
 */
package com.obvitix.transitia;

public interface DirectionInjector {
  void injectDirection(DirectionActivity directionActivity);
}
