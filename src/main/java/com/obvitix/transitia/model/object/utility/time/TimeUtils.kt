/*
 * Turns a duration in seconds into a localized ETATime for display. Seconds are floored to whole
 * minutes, then sorted into one of four kinds: under two minutes, exact minutes, a fixed 30 or 45
 * minute value, or rounded hours. All text except the 12+ value comes from the given Context's
 * string resources.
 */
package com.obvitix.transitia.model.`object`.utility.time

import android.content.Context

import com.obvitix.transitia.StringIds

class TimeUtils{

    companion object{

        fun getETATime(seconds: Int, mContext : Context): ETATime{
            // 0 minute ~ 1 minute = no unit
            // 2 minutes ~ 29 minutes = minutes
            // 30 minutes ~ 44 minutes = [30 min]
            // 45 minutes ~ 59 minutes = [45 min]
            // 60 minutes and more = rounded hours, capped at 12+

            var etaTime : ETATime
            val minutes = getMinuteFromSeconds(seconds)

            if (minutes < 2) {
                etaTime =  ETATime(mContext.getString(StringIds.etaUnderTwoMinutes), null)
            } else if (minutes in 2..29) {
                etaTime =  ETATime(minutes.toString(), mContext.getString(StringIds.minuteUnit))
            } else if (minutes in 30..44) {
                etaTime =  ETATime(mContext.getString(StringIds.etaValueFormat, 30), mContext.getString(StringIds.minuteUnit))
            } else if (minutes in 45..59) {
                etaTime = ETATime(mContext.getString(StringIds.etaValueFormat, 45), mContext.getString(StringIds.minuteUnit))
            } else {
                // Adding 30 before dividing rounds to the nearest hour with halves going up: 89
                // minutes gives 119/60 = 1, and 90 minutes gives 2. Values up to 749 minutes stay
                // at most 12, while 750 gives 13 and takes the 12+ branch.
                val hour = (minutes + 30) / 60
                etaTime = if (hour <= 12) {
                    ETATime(mContext.getString(StringIds.etaValueFormat, hour), mContext.getString(StringIds.hourUnit))
                } else {
                    ETATime("12+", mContext.getString(StringIds.hourUnit))
                }
            }
            return etaTime
        }

        fun getMinuteFromSeconds(seconds: Int): Int{
            // Integer division truncates, so 119 seconds becomes 1 minute and lands in the
            // under-two branch, as does any negative input.
            return seconds / 60
        }
    }
}
