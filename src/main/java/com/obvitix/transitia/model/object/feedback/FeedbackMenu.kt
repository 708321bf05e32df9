/*
 * Builds the ordered rows of a feedback menu, where each row pairs a view type with an optional
 * feedback item and header rows carry no item. The nested enum ties each item to a title string
 * resource and a feedback type. The companion's asList produces the rows in display order and can
 * put a fan section before the general items.
 */
package com.obvitix.transitia.model.`object`.feedback

import feedbackmenu.ItemViewType
import androidx.annotation.StringRes
import com.obvitix.transitia.R

/**
 * The constructor is private, so rows are only created through asList, which keeps each view type
 * paired with its matching item or with null for headers.
 */
class FeedbackMenu private constructor(
    val itemViewType: ItemViewType,
    val feedbackItem: Item?
) {
    /**
     * feedbackType defaults to GENERAL; of the listed items, only DRIVING_ISSUES,
     * ON_BOARD_INCIDENTS and BLACK_EXHAUST_SMOKE set VEHICLE_PROBLEM.
     */
    enum class Item(@StringRes val titleStringRes: Int, val feedbackType: Feedback.Type = Feedback.Type.GENERAL) {
        INCORRECT_DATA(R.string.incorrect_data),
        DRIVING_ISSUES(R.string.driving_issues, Feedback.Type.VEHICLE_PROBLEM),
        ON_BOARD_INCIDENTS(R.string.onboard_incidents, Feedback.Type.VEHICLE_PROBLEM),
        BLACK_EXHAUST_SMOKE(R.string.black_exhaust_smoke, Feedback.Type.VEHICLE_PROBLEM),
        SUGGESTIONS(R.string.suggestions),
        OTHER_FEEDBACK(R.string.other_feedback),

        // for fan
        SUGGEST_NEW_FEATURES(R.string.feedback_suggest_new_features_string_res),
        SUGGEST_REAL_TIME_ROUTES(R.string.feedback_suggest_real_time_routes),
        SUGGEST_NEW_ROUTES(R.string.feedback_suggest_new_routes),
        OTHER_SUGGESTIONS(R.string.feedback_other_suggestions),

        ALERT_FEEDBACK(R.string.feedback_alert_title)
    }

    companion object {
        /**
         * With includeFan true the list has 12 rows: a fan header, four fan items, a general
         * header, then the six general items. With false it has only the six general items and no
         * header.
         */
        fun asList(includeFan: Boolean) = buildList {
            if (includeFan) {
                add(FeedbackMenu(ItemViewType.HEADER_FAN, null))
                add(FeedbackMenu(ItemViewType.ITEM_FAN, Item.SUGGEST_NEW_FEATURES))
                add(FeedbackMenu(ItemViewType.ITEM_FAN, Item.SUGGEST_REAL_TIME_ROUTES))
                add(FeedbackMenu(ItemViewType.ITEM_FAN, Item.SUGGEST_NEW_ROUTES))
                add(FeedbackMenu(ItemViewType.ITEM_FAN, Item.OTHER_SUGGESTIONS))
                // The general header is added only when the fan section comes before it.
                add(FeedbackMenu(ItemViewType.HEADER_GENERAL, null))
            }
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.INCORRECT_DATA))
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.DRIVING_ISSUES))
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.ON_BOARD_INCIDENTS))
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.BLACK_EXHAUST_SMOKE))
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.SUGGESTIONS))
            add(FeedbackMenu(ItemViewType.ITEM_GENERAL, Item.OTHER_FEEDBACK))
        }
    }
}
