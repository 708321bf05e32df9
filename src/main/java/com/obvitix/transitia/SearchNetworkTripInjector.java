/*
 * Declares one void method taking a SearchNetworkTripActivity; ActivityInjectorAggregate
 * implements this interface.
 */
package com.obvitix.transitia;

public interface SearchNetworkTripInjector {
  void injectSearchNetworkTrip(SearchNetworkTripActivity searchNetworkTripActivity);
}
