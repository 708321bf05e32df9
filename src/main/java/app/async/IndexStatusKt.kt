package app.async

import messaging.ExtensionMessaging

/** Pushes the app's index status under its app name; the same push call as awaitSnapshot. */
suspend fun ExtensionMessaging.pushIndexStatus(appName: String) = awaitSnapshot(appName)
