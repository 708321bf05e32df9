/*
 * Shows a bottom sheet with three texts taken from string arguments, and closes it when either of
 * two of those texts is tapped. onCreate copies the arguments into fields, each defaulting to an
 * empty string. onCreateView inflates the data-binding layout, and onViewCreated writes the texts
 * and attaches the click handlers, so the binding must exist before setupViews runs.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.databinding.SimpleConfirmationBottomDialogFragmentBinding

class SimpleConfirmationBottomSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    private var title: String = ""
    private var positiveText: String = ""
    private var negativeText: String = ""
    private var tag: String = ""

    /**
     * Assigned in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SimpleConfirmationBottomDialogFragmentBinding

    /**
     * confirmText shows the title, messageText shows the positive text and is the positive tap
     * target, and titleText shows the negative text and is the negative tap target.
     */
    private fun setupViews() = with(binding) {
        confirmText.setText(title)
        messageText.setText(positiveText)
        titleText.setText(negativeText)

        messageText.setOnClickListener {
            dismissOnPositive()
        }

        titleText.setOnClickListener {
            dismissOnNegative()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, all four fields keep their empty defaults.
        arguments?.run {
            title = getString(ARG_BOTTOM_SHEET_CONFIRM_TITLE, "")
            positiveText = getString(ARG_BOTTOM_SHEET_CONFIRM_POSITIVE, "")
            negativeText = getString(ARG_BOTTOM_SHEET_CONFIRM_NEGATIVE, "")
            tag = getString(ARG_BOTTOM_SHEET_CONFIRM_TAG, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,ResourceIdsB2.simpleConfirmationBottomDialogFragment,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Both outcomes only dismiss the sheet, and neither reports which one was chosen.
     */
    private fun dismissOnPositive() {
        dismiss()
    }

    private fun dismissOnNegative() {
        dismiss()
    }

    /**
     * Callers must store the strings under these keys for onCreate to read them.
     */
    companion object Factory {
        const val ARG_BOTTOM_SHEET_CONFIRM_TITLE = "ARG_BOTTOM_SHEET_CONFIRM_TITLE"
        const val ARG_BOTTOM_SHEET_CONFIRM_POSITIVE = "ARG_BOTTOM_SHEET_CONFIRM_POSITIVE"
        const val ARG_BOTTOM_SHEET_CONFIRM_NEGATIVE = "ARG_BOTTOM_SHEET_CONFIRM_NEGATIVE"
        const val ARG_BOTTOM_SHEET_CONFIRM_TAG = "ARG_BOTTOM_SHEET_CONFIRM_TAG"
    }
}
