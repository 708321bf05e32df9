package app.ui.injection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import javax.inject.Inject

/**
 * Base of the injected dialog fragments: an optional content layout, and a loading dialog that
 * setLoading shows while the fragment is attached.
 */
abstract class BaseDialogFragment : HiltDialogFragment {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var analyticsLogger: Analytics

    private var loadingDialog: AlertDialog? = null

    /**
     * The content layout; 0 leaves the view to the layout given to the constructor, if any.
     */
    open fun getLayoutResId(): Int = 0

    /**
     * The dialog setLoading toggles; none by default.
     */
    open fun createDialog(context: Context): AlertDialog? = null

    /**
     * Whether the dialog may be dismissed; subclasses that can be say so.
     */
    open fun isDismissible(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loadingDialog = createDialog(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutResId = getLayoutResId()
        return if (layoutResId != 0) {
            inflater.inflate(layoutResId, container, false)
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        loadingDialog = null
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
    }
}
