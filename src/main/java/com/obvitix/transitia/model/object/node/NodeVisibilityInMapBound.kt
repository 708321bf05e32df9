/*
 * Three states for whether a node is visible within map bounds.
 */
package com.obvitix.transitia.model.`object`.node

enum class NodeVisibilityInMapBound {
    VISIBLE,
    OUT_OF_BOUND,
    UNKNOWN
}
