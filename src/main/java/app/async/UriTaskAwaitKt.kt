package app.async

import android.net.Uri
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import w7.a_2
import w7.b_2
import java.util.concurrent.CancellationException

/**
 * Returns the Uri from the success result, or null on failure, null result or cancellation.
 */
suspend fun a_2.awaitUri(uri: Uri) = try {
    suspendCancellableCoroutine<Uri?> { cont ->
        b(uri)
            .addOnSuccessListener(
                FunctionSuccessListener<b_2?> {
                    cont.resumeIfActive(it?.a())
                }
            )

            .addOnFailureListener {
                Timber.i(it)
                // Failures are logged and swallowed as null rather than thrown.
                cont.resumeIfActive(null)
            }
    }
} catch (ex: CancellationException) {
    Timber.i(ex)
    null
}
