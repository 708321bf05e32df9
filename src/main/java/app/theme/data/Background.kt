/*
 * Models a background as a sealed hierarchy: a single colour Int, or a gradient built from a list
 * of such colours, swept around a centre or laid out linearly along one of eight directions.
 */
package app.theme.data

sealed class Background {
    sealed class GradientColor(private val gradientColors: List<PlainColor>) : Background() {
        abstract val colors: List<PlainColor>
    }

    /**
     * The centre defaults to 0.5 on each axis, and positions may be null.
     */
    data class SweepGradientColor(
        val cxPercentage: Float = 0.5f,
        val cyPercentage: Float = 0.5f,
        val positions: List<Float>? = null,
        override val colors: List<PlainColor>,
    ) : GradientColor(colors)

    data class LinearGradientColor(
        val direction: Direction,
        val positions: List<Float>?,
        override val colors: List<PlainColor>,
    ) : GradientColor(colors) {
        // Direction of a linear gradient, identified by its string id.
        enum class Direction(val id: String) {
            LEFT_RIGHT("left_right"),
            BOTTOM_TOP("bottom_top"),
            RIGHT_LEFT("right_left"),
            TOP_BOTTOM("top_bottom"),
            BL_TR("bl_tr"),
            BR_TL("br_tl"),
            TR_BL("tr_bl"),
            TL_BR("tl_br"),
            ;

            companion object {
                /**
                 * Maps each id string to its entry; the eight ids are distinct, so no entry is
                 * lost.
                 */
                private val idMap = entries.associateBy(Direction::id)
            }
        }
    }

    data class PlainColor(val colorInt: Int) : Background()
}
