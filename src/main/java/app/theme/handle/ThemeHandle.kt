package app.theme.handle

/**
 * Marks one loaded theme while it is in use; the registry keeps the handles still held.
 */
class ThemeHandle(val themeId: Int) {

    class Registry {
        private val handles = mutableSetOf<ThemeHandle>()

        fun register(handle: ThemeHandle) {
            handles += handle
        }

        fun release(handle: ThemeHandle) {
            handles -= handle
        }
    }

    companion object {
        val registry = Registry()
    }
}
