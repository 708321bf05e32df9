/*
 * Base class for help center topics. Subclasses supply the id, names and feedback column flag, and
 * topicName resolves the display name through a lazily built LocalizedValue, falling back to the
 * default name.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import app.language.Language
import app.language.LocalizedValue

abstract class HelpCenterTopic {

    abstract val topicId: String?

    abstract val defaultTopicName: String?
    abstract val i18nTopicName: String?

    abstract val feedbackColumnFlag: Int

    val topicName: String
        get() {
            return localizedTopicName.get() ?: defaultTopicName.orEmpty()
        }

    @delegate:Transient
    internal val localizedTopicName by lazy {
        LocalizedValue(
            defaultTopicName.orEmpty(),
            i18nTopicName,
            Language.THAI
        )
    }
}
