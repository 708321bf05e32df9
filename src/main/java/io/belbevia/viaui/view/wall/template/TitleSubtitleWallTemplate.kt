/*
 * Builds a wall screen with a title, a subtitle, a close button and optional extra content, by
 * joining a closeable template and an inflatable one. The interface holds the shared behaviour: it
 * forwards lifecycle events to both parents, binds the stored texts and the close click onto the
 * binding, and drops the binding. The nested class keeps the state and passes closing behaviour to
 * a wrapped template. Its setters also update views that are already bound.
 */
package io.belbevia.viaui.view.wall.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallTitleSubtitleBinding
import wall.ContentLayoutProvider
import wall.WallTemplate

interface TitleSubtitleWallTemplate : CloseableWallTemplate, InflatableWallTemplate, WallTemplate {

    var binding: WallTitleSubtitleBinding?

    var title: CharSequence?

    var subtitle: CharSequence?

    // Both parent templates get to handle the lifecycle event
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<CloseableWallTemplate>.onStateChanged(source, event)
        super<InflatableWallTemplate>.onStateChanged(source, event)
    }

    override fun clearBinding() {
        // After this, the title and subtitle setters only store their values.
        binding = null
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Does nothing while no binding exists.
        binding?.run {
            titleText.text = title
            subtitleText.text = subtitle
            closeButton.setOnClickListener { dispatchClick(it) }
        }
    }

    class DelegateTitleSubtitleWallTemplate(
        private val closeableWallTemplate: CloseableWallTemplate
    ) : TitleSubtitleWallTemplate, CloseableWallTemplate by closeableWallTemplate {

        override var binding: WallTitleSubtitleBinding? = null

        override var title: CharSequence? = null
            set(value) {
                // The value is stored first, so a later bindViews still shows it when there is no
                // binding yet.
                field = value
                binding?.let {
                    it.titleText.text = value
                }
            }

        override var subtitle: CharSequence? = null
            set(value) {
                field = value
                binding?.let {
                    it.subtitleText.text = value
                }
            }

        override var contentView: View? = null

        override var layoutProvider: ContentLayoutProvider? = null

        /**
         * An explicit override is needed because both the interface and the delegated template
         * supply onStateChanged.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) =
            super<TitleSubtitleWallTemplate>.onStateChanged(source, event)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The binding is not attached to container; the caller receives root.
            binding = WallTitleSubtitleBinding.inflate(inflater, container, false)
            // The stub's layout must be set before inflate(); with no layoutProvider the stub is
            // left uninflated.
            layoutProvider?.layoutRes()?.let { layoutRes ->
                binding!!.contentStub.layoutResource = layoutRes
                contentView = binding!!.contentStub.inflate()
            }
            return binding!!.root
        }
    }
}
