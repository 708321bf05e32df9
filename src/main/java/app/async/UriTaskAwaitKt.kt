/*
 * Resolves a dynamic-link Uri to its target link as a suspending call. It returns null when the
 * lookup fails, when no link data arrives, or when the wait is cancelled.
 */
package app.async

import android.net.Uri
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import java.util.concurrent.CancellationException

suspend fun FirebaseDynamicLinks.awaitUri(uri: Uri) = try {
    suspendCancellableCoroutine<Uri?> { cont ->
        getDynamicLink(uri)
            .addOnSuccessListener(
                FunctionSuccessListener<PendingDynamicLinkData?> {
                    cont.resumeIfActive(it?.link)
                }
            )

            .addOnFailureListener {
                // Failures are only logged at info level; the caller sees nothing but null.
                Timber.i(it)
                cont.resumeIfActive(null)
            }
    }
} catch (ex: CancellationException) {
    Timber.i(ex)
    null
}
