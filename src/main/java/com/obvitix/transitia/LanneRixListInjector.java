/*
 * Declares one void method taking a LanneRixListActivity; ActivityInjectorAggregate implements
 * this interface.
 */
package com.obvitix.transitia;

public interface LanneRixListInjector {
  void injectLanneRixList(LanneRixListActivity lanneRixListActivity);
}
