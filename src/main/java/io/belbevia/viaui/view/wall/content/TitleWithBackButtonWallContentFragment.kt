/*
 * Base for wall screens with a title, a close button and a back button that inflates its own
 * layout instead of using a template's view. The subclass supplies the inner content layout and
 * the back-click handler. The fragment observes its own lifecycle and forwards each event to both
 * template interfaces.
 */
package io.belbevia.viaui.view.wall.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import il.BaseFragment
import io.belbevia.viaui.databinding.WallContentTitleWithBackButtonBinding
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.InflatableWallTemplate
import jl.ContentListener

abstract class TitleWithBackButtonWallContentFragment private constructor(delegate: CloseableWallTemplate) :
    BaseFragment(),
    CloseableWallTemplate by delegate,
    InflatableWallTemplate,
    ContentListener {

    private var contentView: View? = null

    private var contentListener:ContentListener? = null

    private var titleText: CharSequence? = null

    private var _binding: WallContentTitleWithBackButtonBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    protected val binding: WallContentTitleWithBackButtonBinding get() = _binding!!

    constructor() : this(CloseableWallTemplate.DelegateCloseableWallTemplate())

    init {
        // The fragment observes itself, so onStateChanged below receives every lifecycle event.
        lifecycle.addObserver(this)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = WallContentTitleWithBackButtonBinding.inflate(inflater,container,false)
        this._binding = binding
        // content is a ViewStub, so its layout resource must be set before inflate(), which swaps
        // the stub for the subclass's content layout.
        binding.content.layoutResource = contentLayoutResource()
        contentView = binding.content.inflate()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both references releases the destroyed view hierarchy; binding throws if it is
        // used after this point.
        contentView = null
        _binding = null
    }


    /**
     * Both interfaces supply onStateChanged, so each default runs in turn, closeable before
     * inflatable.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<CloseableWallTemplate>.onStateChanged(source, event)
        super<InflatableWallTemplate>.onStateChanged(source, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = titleText
        // Wires the views only after onCreateView has set _binding; the back button goes to the
        // subclass's onBackClick.
        binding.close.setOnClickListener(::dispatchClick)
        binding.backButton.setOnClickListener(::onBackClick)
    }

    override fun setContentListener(listener: ContentListener?) {
        contentListener = listener
    }

    override fun lifecycleRegistry() = super<BaseFragment>.lifecycleRegistry()

    abstract fun onBackClick(view: View)
}
