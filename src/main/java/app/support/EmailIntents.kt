/*
 * Builds a mailto send intent carrying recipients, subject, body and CC addresses, after dropping
 * any address that fails the platform email pattern. Before handing the intent back it asks the
 * package manager whether any activity can handle it. If none can, it shows a toast and returns
 * null, so callers must check for null before starting the activity.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.util.PatternsCompat
import app.async.showToast
import com.obvitix.transitia.StringIds

abstract class EmailIntents
{
    companion object {
        fun createEmailIntent(
            context: Context,
            title: String,
            body: String,
            emails: Array<String>,
            ccEmails: Array<String>
        ): Intent? {
            val filteredEmails = filterValidEmails(emails)
            val filteredCcEmails = filterValidEmails(ccEmails)

            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // The empty mailto URI together with ACTION_SENDTO limits matching activities to
                // those handling mailto, so the addresses travel only in the extras.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, filteredEmails)
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, body)
                putExtra(Intent.EXTRA_CC, filteredCcEmails)
            }

            val packageManager = context.packageManager
            val resolvedActivities =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

            if (resolvedActivities.isNotEmpty()) {
                return intent
            } else {
                context.showToast(context.getString(StringIds.noEmailAppFound))
                return null
            }
        }

        private fun filterValidEmails(emails: Array<String>): Array<String> {
            return emails.filter { it.matches(Regex(PatternsCompat.EMAIL_ADDRESS.pattern())) }.toTypedArray()
        }

    }
}
