package scanner

import com.google.zxing.Result

/** One camera scan: the decoded code, or null when the frame held none. */
data class QrCodeScanResult(val result: Result?)
