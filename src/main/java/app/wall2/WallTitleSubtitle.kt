/*
 * Shows a wall with settable title and subtitle and a close button over content supplied by its
 * owner. It follows the same lifecycle flow as WallSubtitleTitle: the observed owner becomes both
 * WallHost and WallContentOwner on ON_CREATE, onCreateView fills the content stub from the owner's
 * layout, and bindView pushes the stored texts and wires the close button. Title and subtitle are
 * stored, and each setter also writes through to its view whenever a binding exists.
 */
package app.wall2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallTitleSubtitleBinding

interface WallTitleSubtitle : CloseableWallTemplate, HostedView, Dimension {
    var binding: WallTitleSubtitleBinding?

    var title: CharSequence?
    var subtitle: CharSequence?

    class WallTitleSubtitleImpl(
        private val template: CloseableWallTemplate
    ) : WallTitleSubtitle, CloseableWallTemplate by template {

        // Null until onCreateView; while it is null the title and subtitle setters only store
        // their value for bindView to copy later.
        override var binding: WallTitleSubtitleBinding? = null

        override var title: CharSequence? = null
            set(value) {
                field = value

                binding?.titleView?.setText(value)
            }

        override var subtitle: CharSequence? = null
            set(value) {
                field = value

                binding?.subtitleView?.setText(value)
            }

        override var rootView: View? = null
            private set

        override fun setOwner(owner: WallContentOwner?) {
            contentHost = owner
        }

        var contentHost: WallContentOwner? = null
            private set

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = WallTitleSubtitleBinding.inflate(inflater, container, false)

            // Needs the owner stored by the ON_CREATE dispatch; without it the stub is given -1,
            // which is not a layout resource.
            binding!!.contentStub.setLayoutResource(
                contentHost?.contentLayoutId() ?: -1
            )

            // The inflated content becomes rootView, while binding.root is returned as the wall's
            // view.
            rootView = binding!!.contentStub.inflate()

            return binding!!.root
        }

        // Overrides the delegated onStateChanged, so lifecycle handling runs through the helper
        // and reaches the template only through setHost.
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            WallTitleSubtitleHelper.dispatchLifecycleEvent(
                this,
                source,
                event
            )
        }
    }

    /**
     * This interface has no default bindView or resetBinding, so callers use these helper
     * functions directly.
     */
    object WallTitleSubtitleHelper {
        fun resetBinding(wall: WallTitleSubtitle) {
            wall.binding = null
        }

        fun dispatchLifecycleEvent(
            wall: WallTitleSubtitle,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // On ON_CREATE the WallHost check runs before the WallContentOwner check, so a source
            // that is neither fails on the first.
            CloseableWallTemplate.LifecycleDispatch.dispatchLifecycleEvent(
                wall,
                source,
                event
            )

            HostedView.HostedViewDispatch.dispatchLifecycleEvent(
                wall,
                source,
                event
            )
        }

        fun bindView(
            wall: WallTitleSubtitle,
            view: View,
            savedInstanceState: Bundle?
        ) {
            wall.binding?.run {
                titleView.text = wall.title
                subtitleView.text = wall.subtitle

                // The close button goes through click, which runs the template's listeners and
                // then emits the host's event.
                closeButton.setOnClickListener {
                    invokeClick(
                        wall,
                        it
                    )
                }
            }
        }

        private fun invokeClick(wall: WallTitleSubtitle, view: View) {
            wall.click(view)
        }
    }
}
