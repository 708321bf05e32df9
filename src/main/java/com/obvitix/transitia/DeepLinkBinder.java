/*
 * Static setters for DeepLinkHandlerActivity fields: setDeepLinkMarkerItem stores the
 * DeepLinkProcessor in deepLinkProcessor, and setDeepLinkPushHandler stores the PushMessageHandler
 * in xcmServiceHandler.
 */
package com.obvitix.transitia;

import deeplink.DeepLinkProcessor;

import app.notification.PushMessageHandler;

public abstract class DeepLinkBinder {
  public static void setDeepLinkMarkerItem(DeepLinkHandlerActivity activity, DeepLinkProcessor deepLinkProcessor) {
    activity.deepLinkProcessor = deepLinkProcessor;
  }

  public static void setDeepLinkPushHandler(DeepLinkHandlerActivity activity,
      PushMessageHandler pushMessageHandler) {
    activity.xcmServiceHandler = pushMessageHandler;
  }
}
