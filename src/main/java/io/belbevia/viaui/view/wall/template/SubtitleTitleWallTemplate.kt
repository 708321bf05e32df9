/*
 * Shows a wall with a title and a subtitle over a tappable container, plus an optional custom
 * content area. The delegate inflates the layout in onCreateView. When a CustomContentProvider
 * gives a layout resource, the stub is inflated with it right away. onViewCreated then fills the
 * labels and wires the container to dispatchClick. Lifecycle events go first to the close handling
 * and then to the inflatable handling.
 */
package io.belbevia.viaui.view.wall.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallSubtitleTitleBinding
import jl.CustomContentProvider

interface SubtitleTitleWallTemplate : CloseableWallTemplate, InflatableWallTemplate {
    var binding: WallSubtitleTitleBinding?
    val title: CharSequence?
    val subtitle: CharSequence?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            titleLbl.text = title
            subtitleLbl.text = subtitle

            actionableContainer.setOnClickListener { view ->
                dispatchClick(view)
            }
        }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Both parents define onStateChanged, so the override has to pick. The host is set or
        // cleared before InflatableWallTemplate sees the event.
        super<CloseableWallTemplate>.onStateChanged(source, event)
        super<InflatableWallTemplate>.onStateChanged(source, event)
    }

    class DelegateSubtitleTitleWallTemplate(
        private val closeableDelegate: CloseableWallTemplate
    ) : SubtitleTitleWallTemplate, CloseableWallTemplate by closeableDelegate {
        /**
         * Fixed to null here, so onViewCreated leaves both labels empty.
         */
        override val title: CharSequence? = null

        override val subtitle: CharSequence? = null

        override var binding: WallSubtitleTitleBinding? = null

        private var inflatedView: View? = null

        override var customContentProvider: CustomContentProvider? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val createdBinding = WallSubtitleTitleBinding.inflate(inflater, container, false)
            binding = createdBinding
            val layoutRes = customContentProvider?.getLayoutRes()
            // Without a custom content provider the stub is left uninflated
            if (layoutRes != null) createdBinding.customContentStub.layoutResource = layoutRes
            // With a provider, the stub is inflated right away in onCreateView, so the custom content
            // view exists before onViewCreated and getInflatedView can return it.
            inflatedView = if (layoutRes != null) createdBinding.customContentStub.inflate() else null
            return createdBinding.root
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Needed because the delegation and the interface both supply onStateChanged. Choosing
            // the interface keeps the combined order, and setHost is still forwarded to
            // closeableDelegate.
            super<SubtitleTitleWallTemplate>.onStateChanged(source, event)
        }

        override fun getInflatedView(): View? = inflatedView
    }
}
