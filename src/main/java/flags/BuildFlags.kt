package flags

/**
 * Which store flavour this build is. This build is the Google Play one, so the Huawei (HMS /
 * AppGallery) paths are off.
 */
object BuildFlags {
    private const val HUAWEI_BUILD = false

    @JvmStatic
    fun isHuawei(): Boolean = HUAWEI_BUILD

    /**
     * The Thai-store build shows the Thai app name; this build is not it.
     */
    @JvmStatic
    fun isThaiBuild(): Boolean = false
}
