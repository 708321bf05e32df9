package app.ui.injection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import io.belbevia.viaui.databinding.WallSubtitleTitleBinding
import io.belbevia.viaui.view.textview.ViaTextView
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
     * The content layout as a property, for subclasses that override it rather than getLayoutResId.
     */
    open val layoutRes: Int
        get() = 0

    /**
     * The content layout; 0 leaves the view to the layout given to the constructor, if any. A
     * content layout is shown inside the wall frame (close button, subtitle, title).
     */
    open fun getLayoutResId(): Int = layoutRes

    private var wallBinding: WallSubtitleTitleBinding? = null

    /**
     * The view inflated from the content layout; null while there is no view or no content layout.
     */
    var contentView: View? = null
        private set

    /**
     * The wall frame's title and subtitle views; null while there is no wall frame.
     */
    val titleBinding: TitleBinding?
        get() = wallBinding?.let { TitleBinding(it.titleView, it.subtitleView) }

    class TitleBinding(val titleTextView: ViaTextView, val subtitleTextView: ViaTextView)

    /**
     * Closes the wall; the walls call it through wallController or navigator.
     */
    inner class WallController {
        fun dismiss() = this@BaseDialogFragment.dismiss()

        fun close() = dismiss()
    }

    val wallController: WallController
        get() = WallController()

    val navigator: WallController
        get() = wallController

    fun setTitle(title: CharSequence?) {
        wallBinding?.titleView?.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        wallBinding?.subtitleView?.text = subtitle
    }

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
            val binding = WallSubtitleTitleBinding.inflate(inflater, container, false)
            wallBinding = binding
            binding.contentStub.layoutResource = layoutResId
            contentView = binding.contentStub.inflate()
            binding.closeButton.setOnClickListener { dismiss() }
            binding.root
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        wallBinding = null
        contentView = null
    }

    override fun onDetach() {
        super.onDetach()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
    }
}
