/*
 * Declares one void method taking a LoginRegisterActivity; ActivityInjectorAggregate implements
 * this interface.
 */
package com.obvitix.transitia;

public interface LoginRegisterInjector {
  void injectLoginRegister(LoginRegisterActivity loginRegisterActivity);
}
