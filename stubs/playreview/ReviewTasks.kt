// Stand-in for the Play In-App Review KTX helpers (review-ktx's requestReview/launchReview), which no
// registry here serves: the two Play review Tasks awaited as suspend calls.
package playreview

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object ReviewTasks {
    suspend fun requestReviewInfo(reviewManager: ReviewManager): ReviewInfo =
        suspendCancellableCoroutine { cont ->
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) cont.resume(task.result)
                else cont.resumeWithException(task.exception ?: IllegalStateException("review info"))
            }
        }

    suspend fun launchReviewFlow(reviewManager: ReviewManager, activity: Activity, reviewInfo: ReviewInfo) {
        suspendCancellableCoroutine<Unit> { cont ->
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { cont.resume(Unit) }
        }
    }
}
