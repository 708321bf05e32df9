/*
 * Turns server error codes into the app's error codes through a fixed table.
 */
package app.util.error

abstract class ErrorCodeMapper {

    companion object {
        // Maps a server error code to the app's error code; unknown codes fall back to 6.
        fun mapErrorCode(code: Int): Int {
            // Codes -3 to 5, 7 and 8 pass through unchanged, and the 600xx codes are remapped. For
            // example, 60053 becomes 9 and 9 becomes 6.
            return when (code) {
                -3 -> -3
                -2 -> -2
                -1 -> -1
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                7 -> 7
                8 -> 8
                60000 -> 1
                60001 -> 5
                60005 -> 2
                60020 -> -2
                60050 -> 12
                60051 -> 7
                60052 -> 8
                60053 -> 9
                60054 -> 11
                60055 -> 10
                else -> 6
            }
        }
    }
}
