package update

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.core.content.getSystemService
import api.FeatureUpdateApi
import app.feature.FeatureFlags
import app.usecase.Result as ApiResult
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import flags.BuildFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The start-up update gate. It asks the server which updates apply to this app version
 * (GET /bus/infra/check/feature_update) and stops the start when the application itself must be
 * updated: it then opens the store page instead of reporting ready.
 */
class UpdateChecker(
    private val context: Context,
    private val featureUpdateApi: FeatureUpdateApi
) {

    /** What a check found: the application's update rule when one applies. */
    class Result(val featureAppUpdate: FeatureAppUpdate?)

    private var listener: UpdateListener? = null

    private val scope = CoroutineScope(Dispatchers.Main)

    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    /** A check needs the network; without one the start goes on and later calls retry by themselves. */
    fun isAvailable(): Boolean =
        context.getSystemService<ConnectivityManager>()?.activeNetworkInfo?.isConnected == true

    fun startUpdate() {
        listener?.onStart()
        scope.launch {
            val platform = if (BuildFlags.isHuawei()) Platform.HUAWEI_APP_GALLERY else Platform.GOOGLE_PLAY_STORE
            val response = try {
                featureUpdateApi.getFeatureAppUpdatesByVersion(APP_VERSION_CODE, Build.VERSION.SDK_INT, platform)
            } catch (e: Exception) {
                ApiResult.Error(null)
            }
            listener?.onStop()
            when (response) {
                is ApiResult.Success -> {
                    val appUpdate = response.result.firstOrNull {
                        it.featureName == FeatureFlags.Feature.APPLICATION.featureName && it.isEnable
                    }
                    // Only a flexible (or no) application update lets the start go on.
                    if (appUpdate != null && appUpdate.priority != AppUpdatePriority.FLEXIBLE &&
                        appUpdate.priority != AppUpdatePriority.NONE
                    ) {
                        listener?.onUpdateAvailable(Result(appUpdate))
                        openStorePage()
                    } else {
                        listener?.onUpdateNotAvailable(Result(appUpdate))
                        listener?.onReady()
                    }
                }
                else -> listener?.onFailed(null)
            }
        }
    }

    fun retry() {
        startUpdate()
    }

    private fun openStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /** The version code the app reports everywhere (see BelbeViaApp.getAppVersionName). */
        const val APP_VERSION_CODE = 479
    }
}
