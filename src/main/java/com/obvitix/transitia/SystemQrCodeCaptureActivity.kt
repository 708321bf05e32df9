package com.obvitix.transitia

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

/**
 * The QR code scanner that SystemSearchActivity opens through zxing-android-embedded's ScanOptions. The camera is a
 * device piece, so this screen is a plain stand-in: it scans nothing and returns a cancelled result at once.
 */
class SystemQrCodeCaptureActivity : Hilt_SystemQrCodeCaptureActivity() {

    override fun getContentLayout(): View = FrameLayout(this)

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
