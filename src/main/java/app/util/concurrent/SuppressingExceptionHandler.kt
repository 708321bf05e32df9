/*
 * Adds a suppressed exception to its cause, choosing between Throwable.addSuppressed, available
 * from KITKAT, and the inherited fallback. It reads the SDK level once, by reflection, in a lazily
 * created object.
 */
package app.util.concurrent

import android.os.Build
import app.util3.ThrowableSuppressor

abstract class SuppressingExceptionHandler : ThrowableSuppressor() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        val actualVersion = SdkVersion.sdkInt
        // An unknown version counts as new enough, so the platform addSuppressed is used.
        return actualVersion == null || actualVersion >= sdkVersion
    }

    private object SdkVersion {
        val sdkInt: Int?

        init {
            var version: Int? = null
            try {
                // Reflection failures of any kind are swallowed and leave version null.
                version = Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (ignored: Throwable) {
            }
            // A zero or negative value is treated as unknown, so it also leads to the platform
            // addSuppressed.
            this.sdkInt = if (version != null && version > 0) version else null
        }
    }

}
