package connectivity

import android.content.Context
import app.core.util.ConnectivityChecker

/** Whether the device has a network connection right now. */
fun Context.hasInternetConnection(): Boolean = ConnectivityChecker.isConnected(this)
