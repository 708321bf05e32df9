/*
 * Shows a wall with a title, a subtitle and a close button above content supplied by its owner.
 * The observed lifecycle owner must be both a WallHost and a WallContentOwner, because on
 * ON_CREATE the two dispatchers store it in both roles. onCreateView then inflates the owner's
 * content layout into a stub. bindView wires the close button to the template's click path and
 * fills the texts.
 */
package app.wall2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.databinding.WallSubtitleTitleBinding

interface WallSubtitleTitle : CloseableWallTemplate, HostedView {
    var binding: WallSubtitleTitleBinding?

    val title: CharSequence?
    val subtitle: CharSequence?

    fun resetBinding() = WallSubtitleTitleHelper.resetBinding(this)

    fun bindView(view: View, savedInstanceState: Bundle?) =
        WallSubtitleTitleHelper.bindView(this, view, savedInstanceState)

    /**
     * Host tracking and clicks go to the template. onStateChanged is overridden here, so the
     * template learns of the lifecycle only through setHost calls from the dispatchers.
     */
    class WallSubtitleTitleImpl(private val template: CloseableWallTemplate) : WallSubtitleTitle,
        CloseableWallTemplate by template {

        override var rootView: View? = null
            private set

        override fun setOwner(owner: WallContentOwner?) {
            // Called with the owner on ON_CREATE and with null on ON_DESTROY by
            // HostedViewDispatch.
            contentHost = owner
        }

        var contentHost: WallContentOwner? = null
            private set

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = WallSubtitleTitleBinding.inflate(inflater, container, false)

            // The layout id comes from the owner stored on ON_CREATE. Without an owner the stub
            // gets -1, which is not a layout resource, so that event must come first.
            binding!!.contentStub.setLayoutResource(
                contentHost?.contentLayoutId() ?: -1
            )

            // rootView is the inflated content, while binding.root is what the method returns.
            rootView = binding!!.contentStub.inflate()

            return binding!!.root
        }

        override val title: CharSequence? = null
        override val subtitle: CharSequence? = null


        override var binding: WallSubtitleTitleBinding? = null
            set(value) {
                field = value
            }

        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            WallSubtitleTitleHelper.dispatchLifecycleEvent(
                this,
                source,
                event
            )
        }
    }

    object WallSubtitleTitleHelper {
        fun resetBinding(wall: WallSubtitleTitle) {
            wall.binding = null
        }

        fun dispatchLifecycleEvent(
            wall: WallSubtitleTitle,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // The closeable dispatch runs first, so on ON_CREATE a source that is not a WallHost
            // throws before the content-owner check. On ON_DESTROY both dispatchers remove the
            // same observer.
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
            wall: WallSubtitleTitle,
            view: View,
            savedInstanceState: Bundle?
        ) {
            // Nothing is bound while binding is null.
            wall.binding?.run {
                closeButton.setOnClickListener {
                    invokeClick(
                        wall,
                        it
                    )
                }
                subtitleView.text = wall.subtitle
                titleView.text = wall.title
            }
        }

        private fun invokeClick(wall: WallSubtitleTitle, it: View) {
            wall.click(it)
        }
    }
}
