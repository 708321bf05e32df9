/*
 * Lists three decision states: none yet, maybe later, and do not ask again.
 */
package com.obvitix.transitia.model.`object`.utility

enum class DecisionState {
    NONE, MAYBE_LATER, DO_NOT_ASK_ME_AGAIN
}
