/*
 * Lets Kotlin code write Gson's SerializedName annotation as JsonFieldName.
 */
package json

typealias JsonFieldName = com.google.gson.annotations.SerializedName
