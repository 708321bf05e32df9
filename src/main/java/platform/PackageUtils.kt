package platform

import flags.BuildFlags

/**
 * Package names of the apps this one hands off to.
 */
object PackageUtils {
    /**
     * The app store this build is distributed through: AppGallery for Huawei builds, Play Store
     * otherwise.
     */
    @JvmStatic
    fun storePackageName(): String =
        if (BuildFlags.isHuawei()) "com.huawei.appmarket" else "com.android.vending"
}
