/*
 * Resolves an incoming Uri through Firebase Dynamic Links and maps its "action" query parameter to
 * a DeepLinkAction. "open" gives OpenAppAction. "addsystem" with an "alias" parameter looks the
 * system up in the repository and wraps it in Success, or wraps the thrown exception in Failure.
 * Every other case gives SystemLinkAction(Success(null)): a null or opaque uri, a missing or
 * unknown action, or a missing alias. GetAddSystemDialogDataUseCase.mapResult turns that into
 * SystemNotFound(false).
 */
package uri

import android.net.Uri
import app.async.awaitUri
import app.core.util.Result
import app.usecase.UseCase
import com.obvitix.transitia.repository.SystemSearchRepository
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Handles a deeplink url
 */
class HandleDeepLinkActionUseCase(
    private val systemSearchRepository: SystemSearchRepository,
) : UseCase() {
    sealed class DeepLinkAction {
        object OpenAppAction : DeepLinkAction()

        /**
         * Holds either Success with the looked-up system or null, or Failure with the lookup
         * exception.
         */
        class SystemLinkAction(val result: Result<*>) : DeepLinkAction()
    }

    suspend fun handleUri(uri: Uri?): DeepLinkAction {
        if (uri == null) return DeepLinkAction.SystemLinkAction(Result.Success(null))

        // If awaitUri yields null, the original uri is used as it is.
        val resolvedUri = FirebaseDynamicLinks.getInstance().awaitUri(uri) ?: uri
        timber.log.Timber.d("process uri $resolvedUri")

        resolvedUri?.apply {
            // Android Uri throws when asked for query parameters of an opaque uri such as
            // "mailto:x", so those return early.
            if (!isHierarchical) return DeepLinkAction.SystemLinkAction(Result.Success(null))
            val action = getQueryParameter("action")
            action?.apply {
                when (action) {
                    "open" ->
                        return DeepLinkAction.OpenAppAction
                    "addsystem" -> {
                        // Without an alias, control falls through to the Success(null) return
                        // below.
                        getQueryParameter("alias")?.apply {
                            try {
                                val result = systemSearchRepository.getSystemByAlias(this)
                                return DeepLinkAction.SystemLinkAction(
                                    Result.Success(
                                        result,
                                    ),
                                )
                            } catch (e: Exception) {
                                // The error is logged and returned as Failure, which mapResult
                                // turns into SystemNotFound(true).
                                timber.log.Timber.e(e)
                                return DeepLinkAction.SystemLinkAction(Result.Failure(e))
                            }
                        }
                        return DeepLinkAction.SystemLinkAction(Result.Success(null))
                    }
                    else -> return DeepLinkAction.SystemLinkAction(Result.Success(null))
                }
            }
            if (action == null) return DeepLinkAction.SystemLinkAction(Result.Success(null))
        }

        return DeepLinkAction.SystemLinkAction(Result.Success(null))
    }
}
