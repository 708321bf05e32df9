/*
 * Wraps an enum's entries array as a read-only list that uses each constant's ordinal as its
 * index, so contains and indexOf take constant time without scanning.
 */
package enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<out T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean = containsElement(element)
    /**
     * An element counts as present only if the slot at its ordinal holds that same constant; an
     * ordinal outside the array gives false.
     */
    fun containsElement(element: T): Boolean {
        val ordinal = element.ordinal
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int = indexOfElement(element)
    fun indexOfElement(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = lastIndexOfElement(element)
    fun lastIndexOfElement(element: T): Int = indexOfElement(element)
}
