/*
 * Shows a wall with a single title over a tappable container and an optional custom content area.
 * When a CustomContentProvider gives a layout, onCreateView inflates the stub with it at once, so
 * getInflatedView is non-null afterwards. onViewCreated sets the title and routes container taps
 * to dispatchClick. Lifecycle events go to the close handling and then to the inflatable handling.
 */
package io.belbevia.viaui.view.wall.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallContentTitleOnlyBinding
import jl.CustomContentProvider
import jl.WallContent

interface TitleOnlyWallTemplate : CloseableWallTemplate, InflatableWallTemplate, WallContent {
    var binding: WallContentTitleOnlyBinding?
    val title: CharSequence?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            titleLbl.text = title

            actionableContainer.setOnClickListener { v ->
                dispatchClick(v)
            }
        }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The host is set or cleared before InflatableWallTemplate handles the event.
        super<CloseableWallTemplate>.onStateChanged(source, event)
        super<InflatableWallTemplate>.onStateChanged(source, event)
    }

    class DelegateTitleOnlyWallTemplate(
        private val closeableDelegate: CloseableWallTemplate
    ) : TitleOnlyWallTemplate, CloseableWallTemplate by closeableDelegate {

        override var binding: WallContentTitleOnlyBinding? = null

        /**
         * Fixed to null, so the label shows no text.
         */
        override val title: CharSequence? = null

        private var inflatedView: View? = null

        override var customContentProvider: CustomContentProvider? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val createdBinding = WallContentTitleOnlyBinding.inflate(inflater, container, false)
            binding = createdBinding
            // Without a custom content provider the stub is left uninflated
            customContentProvider?.getLayoutRes()?.let { layoutRes ->
                createdBinding.customContentStub.layoutResource = layoutRes
                // layoutResource is set on the line above, and the stub needs it before inflate().
                inflatedView = createdBinding.customContentStub.inflate()
            }
            return createdBinding.root
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Picks the interface version over the delegated one, so both the close handling and
            // the inflatable handling run.
            super<TitleOnlyWallTemplate>.onStateChanged(source, event)
        }

        override fun getInflatedView(): View? = inflatedView
    }
}
