/*
 * Wraps a BottomSheetDialog that holds two option texts. The layout is inflated once and set as
 * the sheet's content, and its two text views pass taps to the listeners given by the two setters.
 * This LinearLayout gets no children here, and callers open and close the sheet with showSheet and
 * hideSheet. The listeners can be set or replaced at any time, because the click handlers read the
 * fields on each tap.
 */
package app.systemoption

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvitix.transitia.databinding.BottomSheetSystemOptionBinding

class SystemOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read on each tap; null means the tap does nothing.
     */
    private var removeClickListener: OnClickListener? = null
    private var cancelClickListener: OnClickListener? = null

    /**
     * Inflated with attachToRoot false, so the layout is not added to this view and stays free for the sheet.
     */
    private val lazyBinding = lazy { inflateBinding(context, this) }
    /**
     * Property initializers run before init, so the dialog already exists when init gives it its
     * content.
     */
    private val bottomSheet = BottomSheetDialog(context)

    init {
        // This is the first access of lazyBinding, which inflates the layout; later getBinding
        // calls return the same instance.
        val binding = getBinding().root
        // The root is then handed to the bottom sheet as content, so the sheet's content is
        // the inflated layout.
        bottomSheet.setContentView(binding)

        getBinding().apply {
            // optionTwoText leads to the remove listener and optionOneText to the cancel listener,
            // so swapping these lines swaps the actions.
            optionTwoText.setOnClickListener(::onRemoveClick)
            optionOneText.setOnClickListener(::onCancelClick)
        }

    }

    private fun onCancelClick(view: View) {
        cancelClickListener?.onClick(view)
    }

    private fun onRemoveClick(view: View) {
        removeClickListener?.onClick(view)
    }

    private fun inflateBinding(context: Context, parent: SystemOptionView): BottomSheetSystemOptionBinding {
        return BottomSheetSystemOptionBinding.inflate(
            LayoutInflater.from(context), parent, false)
    }

    private fun getBinding(): BottomSheetSystemOptionBinding {
        return lazyBinding.value
    }

    fun hideSheet() {
        // hide() makes the dialog invisible but keeps the same dialog and content for the next
        // showSheet.
        bottomSheet.hide()
    }

    fun showSheet() {
        bottomSheet.show()
    }

    fun setOnClickCancelTextViewListener(onClickListener: OnClickListener?) {
        this.cancelClickListener = onClickListener
    }

    fun setOnClickRemoveTextViewListener(onClickListener: OnClickListener?) {
        this.removeClickListener = onClickListener
    }


}
