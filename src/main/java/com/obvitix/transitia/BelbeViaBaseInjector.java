/*
 * Declares one void method taking a BelbeViaBaseActivity; ActivityInjectorAggregate implements
 * this interface.
 */
package com.obvitix.transitia;

public interface BelbeViaBaseInjector {
  void injectBelbeViaBase(BelbeViaBaseActivity belbeViaBaseActivity);
}
