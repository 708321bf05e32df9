/*
 * Static helpers, reached through the companion object, build Feedback values and turn feedback
 * into plain-text summaries. The summaries carry device details read from android.os.Build and the
 * os.version system property. createFeedback and createDefaultFeedback leave the text fields as
 * empty strings. buildSummary adds license and route lines only for vehicle problems, and
 * buildHelpCenterSummary appends optional request fields one line each. The problem type line
 * pairs the user-language and English titles through getBilingualString and formatPair.
 */
package app.feedback.format

import android.os.Build
import app.async.getBilingualString
import app.support.formatTime
import com.obvitix.transitia.model.`object`.feedback.Feedback
import com.obvitix.transitia.model.`object`.feedback.FeedbackMenu
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import android.content.Context

abstract class FeedbackFormatter {

    companion object {

        fun getSourceTag(): String =
            "BelbeVia feedback - Android(2.16.0(479))"

        /**
         * The title comes from the menu item's string resource in the context's language, and type
         * and item come from the menu item. The remaining four text fields start empty.
         */
        fun createFeedback(context: Context, feedbackItem: FeedbackMenu.Item, issueAboutVehicleForward: Boolean): Feedback {
            return Feedback(
                context.getString(feedbackItem.titleStringRes),
                "",
                "",
                "",
                "",
                feedbackItem.feedbackType,
                feedbackItem,
                issueAboutVehicleForward
            )
        }

        /**
         * All text empty, GENERAL type, OTHER_FEEDBACK item and the forward flag false.
         */
        fun createDefaultFeedback(): Feedback {
            return Feedback(
                "",
                "",
                "",
                "",
                "",
                Feedback.Type.GENERAL,
                FeedbackMenu.Item.OTHER_FEEDBACK,
                false
            )
        }

        fun isVehicleProblem(feedback: Feedback): Boolean {
            // The when is used as an expression, so it must be exhaustive; a new Feedback.Type
            // fails to compile until it is handled here.
            return when (feedback.type) {
                Feedback.Type.GENERAL -> false
                Feedback.Type.VEHICLE_PROBLEM -> true
            }
        }

        fun buildSummary(context:Context,feedback: Feedback): String {
            // trimIndent strips the common indent, so the lines must stay aligned; the blank line
            // before Detail is kept as an empty line.
            return if (isVehicleProblem(feedback)) {
                """
                    Feedback Summary
                    Name: ${feedback.name}
                    Brand: ${Build.BRAND}
                    Model: ${Build.MODEL}
                    OS: ${System.getProperty("os.version")}(${Build.VERSION.SDK_INT})
                    Android Version: ${Build.VERSION.RELEASE}
                    Version: 2.16.0(479)
                    Problem Type: ${context.getBilingualString(feedback.feedbackMenuItem.titleStringRes).formatPair()}
                    License: ${feedback.license}
                    Route: ${feedback.route}

                    Detail: ${feedback.details}
                """.trimIndent()
            } else {
                """
                    Feedback Summary
                    Name: ${feedback.name}
                    Brand: ${Build.BRAND}
                    Model: ${Build.MODEL}
                    OS: ${System.getProperty("os.version")}(${Build.VERSION.SDK_INT})
                    Android Version: ${Build.VERSION.RELEASE}
                    Version: 2.16.0(479)
                    Problem Type: ${context.getBilingualString(feedback.feedbackMenuItem.titleStringRes).formatPair()}

                    Detail: ${feedback.details}
                """.trimIndent()
            }
        }

        fun buildHelpCenterSummary(
            contentId: HelpCenterContentId,
            request: HelpCenterFeedbackRequest
        ): String {
            // These base lines are always present; later lines are appended in a fixed order, each
            // prefixed with a newline.
            var summary = """
                Feedback summary
                Brand: ${Build.BRAND}
                Model: ${Build.MODEL}
                OS: ${System.getProperty("os.version")}(${Build.VERSION.SDK_INT})
                Android version: ${Build.VERSION.RELEASE}
                Version: 2.16.0(479)
                Category: ${contentId.categoryName}
                Sub category: ${contentId.subCategoryName}
                Topic: ${contentId.topicName}
                """.trimIndent()

            // Null and blank values are both skipped; for example, a vehicleNumber of three spaces
            // adds no line.
            if (request.feedbackDetail.orEmpty().isNotBlank()) {
                summary += "\nDetail: ${request.feedbackDetail}"
            }
            if (request.systemName.orEmpty().isNotBlank()) {
                summary += "\nTransportation system: ${request.systemName}"
            }
            if (request.vehicleNumber.orEmpty().isNotBlank()) {
                summary += "\nVehicle number: ${request.vehicleNumber}"
            }
            if (request.ticketNumber.orEmpty().isNotBlank()) {
                summary += "\nTicket number: ${request.ticketNumber}"
            }
            if (request.routeNumber.orEmpty().isNotBlank()) {
                summary += "\nRoute: ${request.routeNumber}"
            }
            if (request.location.orEmpty().isNotBlank()) {
                summary += "\nProblem place: ${request.location}"
            }
            if (request.station.orEmpty().isNotBlank()) {
                summary += "\nProblem station: ${request.station}"
            }
            // Date and time are only null-checked; the date prints with its own toString, and the
            // time goes through formatTime as HH:mm.
            request.localDate?.let {
                summary += "\nDate: $it"
            }
            request.localTime?.let {
                summary += "\nTime: ${it.formatTime("HH:mm")}"
            }
            return summary
        }

        /**
         * Formats a pair as "first (second)", for example "title (English title)"; a null element
         * prints as null.
         */
        private fun Pair<*, *>.formatPair():String{
            val userString = this.first
            val englishString = this.second
            return "$userString ($englishString)"
        }
    }
}
