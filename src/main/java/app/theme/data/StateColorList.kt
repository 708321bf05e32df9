/*
 * Maps a view's state set to a Background, either from parallel lists of state-name groups and
 * colors or by wrapping an Android ColorStateList. In list mode, names become signed state
 * attributes and a wildcard set is appended as a catch-all. A ColorStateList is also built from
 * those lists, and resolveColor returns the color of the first set that matches. Equality and
 * hashing follow the mode chosen at construction.
 */
package app.theme.data

import android.content.res.ColorStateList
import android.util.StateSet
import app.theme.data.Background.GradientColor
import app.theme.data.Background.PlainColor

/**
 * Class which resolves state color overrides, similar to the default Android [ColorStateList]
 * implementation.
 */
class StateColorList {

    /**
     * Each inner list is a group of state names that must all hold; group i pairs with colors[i].
     */
    private val states: List<List<String>>
    private val colors: List<Background>
    private val usesColorStateList: Boolean
    /**
     * In list mode this is derived from states and colors; a GradientColor contributes only its
     * first color, cast to PlainColor.
     */
    private val colorStateList: ColorStateList

    /**
     * Builds the list from state names and the colors for them
     */
    constructor(states: List<List<String>>,
                colors: List<Background>) {
        this.states = states
        this.colors = colors
        this.usesColorStateList = false

        // Runs last because buildColorStateList reads usesColorStateList, states and colors, which
        // must already be assigned.
        this.colorStateList = buildColorStateList()
    }

    /**
     * Constructor for use with the default Android [ColorStateList] implementation
     * @param colorStateList the [ColorStateList] to wrap
     */
    constructor(colorStateList: ColorStateList) {
        this.states = listOf()
        this.colors = listOf()
        this.usesColorStateList = true

        this.colorStateList = colorStateList
    }

    /**
     * Find the color for a particular state
     * @param stateSet the state set to search for
     * @param defaultColor the default color to use if the state set is not found
     */
    fun resolveColor(stateSet: IntArray, defaultColor: Int): Background {
        if (usesColorStateList) {
            // Integer.MAX_VALUE serves as a no-match sentinel so that defaultColor can be
            // substituted.
            val color = colorStateList.getColorForState(stateSet, Integer.MAX_VALUE)
            return PlainColor(if (color != Integer.MAX_VALUE) color else defaultColor)
        } else {
            val sets = buildStateSets()
            sets.forEachIndexed { index, set ->
                if (StateSet.stateSetMatches(set, stateSet)) {
                    // The final set is the wildcard, which has no color of its own, so it reuses
                    // the last real color; with two groups, a match at index 2 returns colors[1].
                    return if (index == sets.lastIndex) {
                        colors[sets.lastIndex - 1]
                    } else {
                        colors[index]
                    }
                }
            }
            return PlainColor(defaultColor)
        }
    }

    /**
     * Converts a state to the equivalent android state attribute.
     */
    fun parseState(state: String): Int {
        // A negative attribute means the state must be absent, as StateSet matching interprets it;
        // unknown names give 0.
        return when (state) {
            "focused" -> android.R.attr.state_focused
            "selected" -> android.R.attr.state_selected
            "unselected" -> -android.R.attr.state_selected
            "pressed" -> android.R.attr.state_pressed
            "activated" -> android.R.attr.state_activated
            "deactivated" -> -android.R.attr.state_activated
            "enabled" -> android.R.attr.state_enabled
            "disabled" -> -android.R.attr.state_enabled
            "checked" -> android.R.attr.state_checked
            "unchecked" -> -android.R.attr.state_checked
            else -> 0
        }
    }

    fun buildStateSets(): Array<IntArray> {
        val list = states.map {
            it.map { state ->
                parseState(state)
            }.toIntArray()
        }.toMutableList()
        // The wildcard makes the set count one more than the group count, matching the extra color
        // added in buildColorStateList.
        list.add(StateSet.WILD_CARD)
        return list.toTypedArray()
    }

    fun buildColorStateList(): ColorStateList {
        return if (usesColorStateList) colorStateList else {
            val list = colors.map { background ->
                when(background) {
                    is PlainColor -> background.colorInt
                    is GradientColor -> (background.colors.first() as PlainColor).colorInt
                }
            }.toMutableList()
            // Repeats the last color for the wildcard set, giving the same fallback that
            // resolveColor uses.
            list.add(list.last())
            ColorStateList(buildStateSets(), list.toIntArray())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false

        // A wrapping instance also equals the ColorStateList it wraps.
        if (other is ColorStateList && usesColorStateList) {
            return other == colorStateList
        } else if (other !is StateColorList) {
            return false
        }

        return if (usesColorStateList) {
            other.usesColorStateList && colorStateList == other.colorStateList
        } else {
            !other.usesColorStateList && states == other.states && colors == other.colors
        }
    }

    override fun hashCode(): Int {
        var result = states.hashCode()
        result = 31 * result + colors.hashCode()
        // The ColorStateList is hashed only in wrapping mode, because in list mode it is derived
        // from states and colors, which equals compares directly.
        if (usesColorStateList) result = 31 * result + colorStateList.hashCode()
        result = 31 * result + usesColorStateList.hashCode()
        return result
    }
}
