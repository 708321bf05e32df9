/*
 * Holds an ETA display value and its unit, either of which may be null.
 */
package com.obvitix.transitia.model.`object`.utility.time

data class ETATime(val timeValue: String?, val unit: String?)
