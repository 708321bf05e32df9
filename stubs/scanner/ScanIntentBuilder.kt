// Stand-in for zxing-android-embedded's scan intent builder (IntentIntegrator / ScanOptions), which
// no registry this build uses serves: it builds the Intent that opens the given capture activity
// with the scan options as extras.
package scanner

import android.content.Context
import android.content.Intent

class ScanIntentBuilder {
    private var barcodeFormats: String? = null
    private var captureActivity: Class<*>? = null
    private var orientationLocked = true

    fun setBarcodeFormats(formats: String): ScanIntentBuilder {
        barcodeFormats = formats
        return this
    }

    fun setCaptureActivity(activity: Class<*>): ScanIntentBuilder {
        captureActivity = activity
        return this
    }

    fun setOrientationLocked(locked: Boolean): ScanIntentBuilder {
        orientationLocked = locked
        return this
    }

    fun createScanIntent(context: Context): Intent {
        val intent = captureActivity?.let { Intent(context, it) } ?: Intent("com.google.zxing.client.android.SCAN")
        barcodeFormats?.let { intent.putExtra("SCAN_FORMATS", it) }
        intent.putExtra("SCAN_ORIENTATION_LOCKED", orientationLocked)
        return intent
    }
}
