package app.wall2

import androidx.annotation.LayoutRes

/**
 * The fragment that gives a hosted wall template its content: the template inflates this layout
 * into its content stub.
 */
interface WallContentOwner {
    @LayoutRes
    fun contentLayoutId(): Int
}
