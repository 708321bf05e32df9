/*
 * A trampoline activity that turns its launch intent into a deep link for DeepLinkProcessor and
 * then closes itself.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import deeplink.DeepLinkProcessor
import javax.inject.Inject
import app.notification.PushMessageHandler

class DeepLinkHandlerActivity : Hilt_DeepLinkHandlerActivity(R.layout.activity_deep_link_handler) {
    @Inject
    lateinit var deepLinkProcessor: DeepLinkProcessor

    @Inject
    lateinit var xcmServiceHandler: PushMessageHandler

    companion object {
        private const val ACTION_OPEN_DEEP_LINK_PAGE = "open_deep_link_page_action"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // For the tap action, the push handler resolves the extras into a new Intent, and with no
        // extras the result is null and nothing is processed. Any other action passes the launch
        // intent through unchanged.
        val intent: Intent? = if (
            this.intent.action == ACTION_OPEN_DEEP_LINK_PAGE
        ) {
            this.intent.extras?.let {
                xcmServiceHandler.resolveTapIntent(it)
            }
        } else {
            this.intent
        }

        intent?.let {
            deepLinkProcessor.process(
                context = this@DeepLinkHandlerActivity,
                deepLink = it,
                isActivityRoot = this.isTaskRoot
            )
        }

        // The activity finishes in every case, so it never stays on screen.
        finish()
    }
}
