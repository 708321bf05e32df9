/*
 * Declares one void method taking a ThirdPartyRegisterActivity; ActivityInjectorAggregate
 * implements this interface.
 */
package com.obvitix.transitia;

public interface ThirdPartyRegisterInjector {
  void injectThirdPartyRegister(ThirdPartyRegisterActivity thirdPartyRegisterActivity);
}
