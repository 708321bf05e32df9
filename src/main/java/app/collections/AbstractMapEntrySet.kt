/*
 * Filters contains and remove calls on an entry collection so that only Map.Entry arguments reach
 * the subclass hooks containsMapEntry and removeMapEntry; any other argument, null included,
 * returns false without calling them.
 */
package app.collections

import util.iter.AbstractCollectionBase

abstract class AbstractMapEntrySet() : AbstractCollectionBase() {
    final override fun contains(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) return false
        return containsEntry(element)
    }

    fun containsEntry(element: Map.Entry<*, *>): Boolean {
        return containsMapEntry(element)
    }

    abstract fun containsMapEntry(entry: Map.Entry<*, *>): Boolean

    final override fun remove(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) return false
        return removeMapEntry(element)
    }

    abstract fun removeMapEntry(element: Map.Entry<*, *>): Boolean
}
