/*
 * Holds one feedback form's entries, its type and the menu item it came from, and decides whether
 * the form is complete.
 */
package com.obvitix.transitia.model.`object`.feedback

data class Feedback(
    var title: String,
    var details: String,
    var license: String,
    var route: String,
    var name: String,
    val type: Type,
    var feedbackMenuItem: FeedbackMenu.Item,
    val isFanEnabled: Boolean
) {
    /**
     * The title is never checked here; VEHICLE_PROBLEM requires license and route on top of the
     * details and name that GENERAL requires.
     */
    fun isFilled(): Boolean {
        return when (type) {
            Type.GENERAL -> details.isNotEmpty() && name.isNotEmpty()
            Type.VEHICLE_PROBLEM -> details.isNotEmpty() && license.isNotEmpty() && route.isNotEmpty() && name.isNotEmpty()
        }
    }

    enum class Type() {
        GENERAL, VEHICLE_PROBLEM,
    }
}
