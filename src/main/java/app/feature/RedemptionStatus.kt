package app.feature

import com.obvitix.transitia.R

/**
 * Enum representing all possible redemption statuses
 */
enum class RedemptionStatus(val code: Int, val isHighPriority: Boolean) {
    /**
     * Codes are not contiguous (NO_SHOW is 11); add new statuses with unique codes, since
     * associateBy keeps only the last entry for a duplicate code.
     */
    CANCELED(0, isHighPriority = false),
    INCOMPLETE(1, isHighPriority = true),
    APPROVAL_PENDING(2, isHighPriority = false),
    APPROVED(3, isHighPriority = true),
    REDEEMED(4, isHighPriority = false),
    NO_SHOW(11, isHighPriority = false),
    /**
     * -1 is a sentinel for unknown codes from fromCode; it should not be sent as a real status.
     */
    UNKNOWN(-1, isHighPriority = false);

    companion object {
        /**
         * Built once from all entries, so lookups are constant time, e.g. 11 maps to NO_SHOW.
         */
        private val statusCodeMap = values().associateBy { it.code }

        /**
         * Gets a RedemptionStatus from a status code integer
         * @param statusCode integer representation of the status
         * @return corresponding RedemptionStatus or UNKNOWN if not found
         */
        fun fromCode(statusCode: Int): RedemptionStatus {
            // Any unmapped code, such as 5, falls back to UNKNOWN instead of throwing.
            return statusCodeMap[statusCode] ?: UNKNOWN
        }

        //region Text
        /**
         * Gets the text resource ID associated with this status
         * @param statusCode integer representation of the status
         * @return Text resource ID
         */
        fun getStatusTextRes(statusCode: Int) = when (fromCode(statusCode)) {
            CANCELED -> R.color.RedemptionState_cancelled
            INCOMPLETE -> R.color.RedemptionState_available_text
            APPROVAL_PENDING -> R.color.RedemptionState_unapprove
            APPROVED -> R.color.RedemptionState_available_text
            REDEEMED -> R.color.RedemptionState_redeem
            NO_SHOW -> R.color.RedemptionState_cancelled
            UNKNOWN -> R.color.RedemptionState_available_text
        }
        //endregion

        /**
         * Gets the name string resource ID of this status, shown on the ticket
         * @param statusCode integer representation of the status
         * @return String resource ID
         */
        fun statusStringResOf(statusCode: Int) = when (fromCode(statusCode)) {
            CANCELED -> R.string.redemption_state_cancelled
            INCOMPLETE -> R.string.redemption_state_incomplete
            APPROVAL_PENDING -> R.string.redemption_state_approval_pending
            APPROVED -> R.string.redemption_state_approved
            REDEEMED -> R.string.redemption_state_redeemed
            NO_SHOW -> R.string.redemption_state_no_show
            UNKNOWN -> R.string.defaultTicketStatus
        }

        //region Image
        /**
         * Gets the icon resource ID associated with this status
         * @param statusCode integer representation of the status
         * @return Image Resource ID
         */
        fun getStatusIconRes(statusCode: Int) = when (fromCode(statusCode)) {
            CANCELED -> R.drawable.ic_redemption_state_cancelled_18dp
            INCOMPLETE -> R.drawable.ic_redemption_state_not_completed_18dp
            APPROVAL_PENDING -> R.drawable.ic_redemption_state_unapproved_18dp
            APPROVED -> R.drawable.ic_redemption_state_available_18dp
            REDEEMED -> R.drawable.ic_redemption_state_redeemed_18dp
            NO_SHOW -> R.drawable.ic_redemption_state_no_show_18dp
            UNKNOWN -> R.drawable.ic_redemption_state_available_18dp
        }
        //endregion 

        //region Background
        /**
         * Gets the background resource ID associated with this status
         * @param statusCode integer representation of the status
         * @return Background resource ID
         */
        fun getStatusBackgroundRes(statusCode: Int) = when (fromCode(statusCode)) {
            CANCELED -> R.color.redemption_state_cancelled_bg
            INCOMPLETE -> R.color.RedemptionState_available_text
            APPROVAL_PENDING -> R.color.redemption_state_unapproved_bg
            APPROVED -> R.color.RedemptionState_available_text
            REDEEMED -> R.color.redemption_state_redeemed_bg
            NO_SHOW -> R.color.redemption_state_cancelled_bg
            UNKNOWN -> R.color.RedemptionState_available_text
        }
        //endregion

        //region Color
        /**
         * Gets the color resource ID associated with this status
         * @param statusCode integer representation of the status
         * @return Color resource ID
         */
        fun getStatusColorRes(statusCode: Int) = when (fromCode(statusCode)) {
            CANCELED -> R.color.RedemptionState_cancelled_text
            INCOMPLETE -> R.color.RedemptionState_available_text
            APPROVAL_PENDING -> R.color.RedemptionState_unapproved_text
            APPROVED -> R.color.RedemptionState_available_text
            REDEEMED -> R.color.RedemptionState_redeemed_text
            NO_SHOW -> R.color.RedemptionState_cancelled_text
            UNKNOWN -> R.color.RedemptionState_available_text
        }
        //endregion
    }
}
