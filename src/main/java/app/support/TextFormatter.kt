/*
 * Text helpers: one-letter gender codes and localized gender labels, coloring a search term inside
 * a string, masking an email's local part, random alphanumeric strings and a build-flavor check on
 * the application id.
 */
package app.support

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.obvitix.transitia.BuildConfig
import com.obvitix.transitia.StringIds
import io.belbevia.viaauth.model.`object`.Gender

abstract class TextFormatter {
    companion object {
        /**
         * Each Gender maps to one lowercase letter, with UNKNOWN mapped to "n".
         */
        fun genderCode(gender: Gender): String = when (gender) {
            Gender.MALE -> "m"
            Gender.FEMALE -> "f"
            Gender.OTHER -> "o"
            Gender.UNKNOWN -> "n"
        }

        /**
         * UNKNOWN has no label and gives null, so callers must handle a missing label.
         */
        fun getGenderLabel(context: Context, gender: Gender): String? = when (gender) {
            Gender.MALE -> context.getString(StringIds.genderMale)
            Gender.FEMALE -> context.getString(StringIds.genderFemale)
            Gender.OTHER -> context.getString(StringIds.genderOther)
            Gender.UNKNOWN -> null
        }

        fun highlightText(
            targetString: String,
            highlightString: String,
            textColor: Int,
            highlightColor: Int,
        ): SpannableString {
            // Both strings are trimmed first, so span indices refer to the trimmed text that is
            // returned.
            val originalText = targetString.trim()
            val cleanedHighlight = highlightString.trim()
            val spannableString = SpannableString(originalText)

            // Apply base color to the entire originalText
            val baseColor = ForegroundColorSpan(textColor)
            spannableString.setSpan(
                baseColor,
                0,
                originalText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Apply highlight color to matching substrings
            if (originalText.contains(cleanedHighlight) && cleanedHighlight.isNotBlank()) {
                var startIndex = originalText.indexOf(cleanedHighlight)
                while (startIndex >= 0) {
                    val highlightSpan = ForegroundColorSpan(highlightColor)
                    spannableString.setSpan(
                        highlightSpan,
                        startIndex,
                        startIndex + cleanedHighlight.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Searching resumes after the end of the match, so matches do not overlap:
                    // "aaa" with "aa" colors only indices 0 to 2.
                    startIndex = originalText.indexOf(
                        cleanedHighlight,
                        startIndex + cleanedHighlight.length
                    )
                }
            }

            return spannableString
        }

        fun maskEmail(email: String): String
        {
            val regex = "(?<=.)[^@](?=[^@]*?[^@]@)".toRegex()
            return email.replace(regex, "*")
        }

        fun randomAlphanumeric(length: Int): String {
            // The pool holds 62 characters; a length of zero or less gives an empty string because
            // the range 1..length is then empty.
            val allowedCharacters = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            return (1..length)
                .map { allowedCharacters.random() }
                .joinToString("")
        }

        fun isDevOrStagingBuild(): Boolean {
            // Decided by a substring of the application id, so any id containing ".stg" or ".dev"
            // counts.
            return BuildConfig.APPLICATION_ID.contains(".stg")
                    || BuildConfig.APPLICATION_ID.contains(".dev")
        }
    }
}
