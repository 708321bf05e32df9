package app.dialog3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentAddSystemDialogBinding
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData

/**
 * The dialog that answers an add-system deep link or QR code: the system that was found (to add
 * or open), a subscription failure (to retry), or why no system can be added. The action button
 * hands the data back to the listener, which decides what to do with it.
 */
class AddSystemDialogFragment : DialogFragment() {

    interface DialogListener {
        fun onCancel()
        fun onAction(view: View, addSystemData: AddSystemDialogData?)
        fun onDismiss(dialog: DialogInterface)
    }

    private var dialogListener: DialogListener? = null

    private val addSystemData: AddSystemDialogData?
        get() = arguments?.getParcelable<android.os.Parcelable>(ARG_ADD_SYSTEM_DATA) as? AddSystemDialogData

    fun setDialogListener(dialogListener: DialogListener?) {
        this.dialogListener = dialogListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddSystemDialogBinding.inflate(inflater, container, false)
        val data = addSystemData
        if (data != null) {
            binding.firstTextView.setText(data.title)
        }
        when (data) {
            is AddSystemDialogData.SystemFound -> {
                binding.secondTextView.text = data.searchSystemObject.systemName
                binding.thirdTextView.visibility = View.GONE
                // An added system is opened, a new one is subscribed.
                binding.firstButton.setText(if (data.isSystemAdded) StringIds.addSystemOpen else StringIds.addSystemAction)
            }
            is AddSystemDialogData.SystemSubscribeFailure -> {
                binding.secondTextView.text = data.searchSystemObject.systemName
                binding.thirdTextView.setText(data.message)
                binding.firstButton.setText(StringIds.addSystemRetry)
            }
            is AddSystemDialogData.SystemNotFound -> {
                binding.secondTextView.setText(data.message)
                binding.thirdTextView.visibility = View.GONE
                binding.firstButton.setText(StringIds.addSystemOk)
            }
            is AddSystemDialogData.UnauthorizedSystem -> {
                binding.secondTextView.setText(data.message)
                binding.thirdTextView.visibility = View.GONE
                binding.firstButton.setText(StringIds.addSystemOk)
            }
            null -> {}
        }
        // Only a found system or a failed subscription has something to act on; the others are
        // answered with the one button.
        val actionable = data is AddSystemDialogData.SystemFound || data is AddSystemDialogData.SystemSubscribeFailure
        binding.secondButton.visibility = if (actionable) View.VISIBLE else View.GONE
        binding.secondButton.setText(StringIds.cancel)
        binding.firstButton.setOnClickListener {
            if (actionable) dialogListener?.onAction(it, data)
            dismiss()
        }
        binding.secondButton.setOnClickListener {
            dialogListener?.onCancel()
            dismiss()
        }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dialogListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(dialog)
    }

    companion object {
        private const val ARG_ADD_SYSTEM_DATA = "addSystemData"

        @JvmStatic
        fun newInstance(addSystemData: AddSystemDialogData): AddSystemDialogFragment {
            return AddSystemDialogFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_ADD_SYSTEM_DATA, addSystemData) }
            }
        }
    }
}
