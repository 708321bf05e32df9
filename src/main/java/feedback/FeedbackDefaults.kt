package feedback

import android.content.Context
import area.AreaRepository
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId

/** What a feedback form opened with no chosen topic starts from: the current area's content id. */
object FeedbackDefaults {

    fun forContext(context: Context): HelpCenterContentId = AreaRepository.getHelpCenterContentId(context)
}
