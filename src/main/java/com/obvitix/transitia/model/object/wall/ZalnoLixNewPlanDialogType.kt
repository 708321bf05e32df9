/*
 * Plain enum of four constants, whose declaration order fixes each ordinal.
 */
package com.obvitix.transitia.model.`object`.wall

enum class ZalnoLixNewPlanDialogType {
    CURRENT_MONTHLY_FAN,
    CURRENT_DEPRECATED_FAN,
    CURRENT_DEPRECATED_FAN_UNPURCHASEABLE,
    NEW_FAN
}
