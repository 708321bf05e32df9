package com.obvitix.transitia.model.`object`.utility

/** The texts a dialog or a wall shows: title, description and its buttons' labels. */
abstract class DialogWallBaseProperties {
    abstract val title: String
    abstract val description: String?
    abstract val positiveTextButton: String
    abstract val negativeTextButton: String?
}
