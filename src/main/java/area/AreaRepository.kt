package area

import android.content.Context
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.preference.CurrentUserPreferences

/**
 * The area the user is in, as the help center sees it: the current system, with no category,
 * subcategory or topic chosen yet.
 */
object AreaRepository {

    /** The content id of the current system; 0 when no system is chosen yet. */
    fun getHelpCenterContentId(context: Context): HelpCenterContentId {
        val systemId = CurrentUserPreferences(context).getCurrentSystemId().takeIf { it > 0 } ?: 0
        return HelpCenterContentId(systemId, "", "", "", "", "", "")
    }
}
