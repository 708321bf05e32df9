/*
 * Declares one method that takes a DeepLinkHandlerActivity to inject into.
 */
package com.obvitix.transitia;

public interface DeepLinkHandlerActivitySubcomponent {
  void inject(DeepLinkHandlerActivity activity);
}
