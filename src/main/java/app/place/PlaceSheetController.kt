/*
 * Sets up the place bottom sheet on the map screen. It starts half expanded at a 0.45 ratio, and a
 * layout listener recomputes the peek height whenever the sheet's layout changes. That listener
 * also sets isOverflowing, which updateContentPadding later reads to pad the content when the
 * sheet is fully expanded. The behavior is lazy but init uses it first, so the sheet view must
 * already carry a BottomSheetBehavior in CoordinatorLayout params when the controller is built, or
 * BottomSheetBehavior.from throws.
 */
package app.place

import android.content.Context
import android.view.View
import androidx.core.view.updatePadding
import app.async.getNavigationBarHeight
import app.async.getStatusBarHeight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.obvitix.transitia.view.bottomsheet.PlaceBottomSheetView
import map.ui.MapBinding
import app.theme.Dimens

class PlaceSheetController(
    private val context: Context,
    private val mapFragmentViewSet: MapBinding
) {
    private val bottomSheetBehavior: BottomSheetBehavior<PlaceBottomSheetView> by lazy {
        BottomSheetBehavior.from(getSheetView())
    }

    /**
     * Written only by the layout listener, and false until a layout with all four heights known
     * has run.
     */
    private var isOverflowing: Boolean = false

    init {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        bottomSheetBehavior.halfExpandedRatio = 0.45f
        getSheetView().setProperBottomSheetUiState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        getSheetView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val rootView = getSheetView().rootView
                val statusBarHeight = rootView.getStatusBarHeight()
                val navBarHeight = rootView.getNavigationBarHeight()
                val rootHeight = rootView.height
                val thisHeight = getSheetView().height
                // Any height of 0 skips the update, keeping the previous peek height and
                // isOverflowing.
                if (statusBarHeight > 0 && navBarHeight > 0 && rootHeight > 0 && thisHeight > 0) {
                    // A sheet too tall for the screen peeks at the status bar height,
                    // otherwise it peeks at the space left above the navigation bar.
                    isOverflowing = thisHeight + statusBarHeight + statusBarHeight > rootHeight
                    // For example, with root 2000, status bar 80, nav bar 100 and sheet 1900,
                    // 1900+160 > 2000, so the peek is 80. With a sheet of 1200 the peek is
                    // 2000-1200-100 = 700.
                    bottomSheetBehavior.peekHeight = if (isOverflowing) {
                        statusBarHeight
                    } else {
                        rootHeight - thisHeight - navBarHeight
                    }
                }
            }
        })
        // BottomSheetBehavior.from reads the behavior from the view's layout params, so the view
        // gets the same instance as bottomSheetBehavior.
        getSheetView().bottomSheetBehavior = BottomSheetBehavior.from<View>(getSheetView())
    }

    private fun getSheetView(): PlaceBottomSheetView {
        return mapFragmentViewSet.binding().placeBottomSheet
    }

    fun addCallback(callback: BottomSheetCallback) {
        bottomSheetBehavior.addBottomSheetCallback(callback)
    }

    fun getPeekHeight(): Int {
        return bottomSheetBehavior.peekHeight
    }

    fun removeCallback(callback: BottomSheetCallback) {
        bottomSheetBehavior.removeBottomSheetCallback(callback)
    }

    fun setPeekHeightListener(listener: ((height: Int) -> Unit)?) {
        getSheetView().setOnPeekHeightChangedListener(listener)
    }

    fun updateContentPadding(state: Int) {
        // Dragging leaves the last padding in place, and every other state that is not expanded
        // clears the bottom padding to 0.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            return
        }

        val contentLayout = getSheetView().contentLayout
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            val nodeBack = mapFragmentViewSet.binding().backButton
            val isNodeBackVisible = nodeBack.visibility == View.VISIBLE
            val statusBarHeight = if (isOverflowing)
                getSheetView().rootView.getStatusBarHeight()
            else
                0
            val peekOffset =
                context.resources.getDimensionPixelSize(Dimens.sheetPeekOffset)
            val margin = context.resources.getDimensionPixelSize(Dimens.sheetSpacing)
            // For example, with the back button visible, height 120, spacing 16 and peek offset
            // 40, a sheet that is not overflowing gets 0+120+32-40 = 112 px. An overflowing sheet
            // adds the status bar height.
            val contentPaddingBottom = if (isNodeBackVisible)
                statusBarHeight + nodeBack.height + margin * 2 - peekOffset
            else
                statusBarHeight
            contentLayout.updatePadding(
                bottom = contentPaddingBottom
            )
        } else {
            contentLayout.updatePadding(
                bottom = 0
            )
        }
    }

}
