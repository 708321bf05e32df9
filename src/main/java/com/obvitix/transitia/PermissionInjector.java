/*
 * Declares one void method taking a PermissionActivity; ActivityInjectorAggregate implements this
 * interface.
 */
package com.obvitix.transitia;

public interface PermissionInjector {
  void injectPermission(PermissionActivity permissionActivity);
}
