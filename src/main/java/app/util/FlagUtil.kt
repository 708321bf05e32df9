/*
 * Bit-mask helpers on Int flags: or merges two masks, hasFlags checks that every requested bit is
 * set, and clearFlags removes bits.
 */
package app.util

abstract class FlagUtil {
  companion object {
    public fun or(
      flags: Int,
      additionalFlags: Int
    ): Int {
      return (flags or additionalFlags)
    }

    // An empty request only matches when no flag is set
    public fun hasFlags(
      flags: Int,
      requestedFlags: Int
    ): Boolean {
      return if (requestedFlags == 0) {
        (flags == 0)
      } else {
        (((flags) and (requestedFlags)) == requestedFlags)
      }
    }

    fun clearFlags(
      flags: Int,
      removeFlags: Int
    ): Int {
      // For example, flags 0b1011 with removeFlags 0b0010 gives 0b1001.
      return (flags) and removeFlags.inv()
    }

  }
}
