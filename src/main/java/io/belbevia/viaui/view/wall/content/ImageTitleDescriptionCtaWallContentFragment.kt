/*
 * Shows a wall screen with an image, title, description and call-to-action texts by delegating
 * those properties and view creation to a template built around a closeable-wall delegate. The
 * template is registered as a lifecycle observer during construction. onCreate then copies the
 * arguments bundle into the template's properties, and onCreateView returns the template's view
 * with a navigation-bar inset rule. Callbacks that both BaseFragment and the template declare are
 * forwarded to both, with the fragment's version first.
 */
package io.belbevia.viaui.view.wall.content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import dev.chrisbanes.insetter.applyInsetter
import il.BaseFragment
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.ImageTitleDescriptionWallTemplate

open class ImageTitleDescriptionCtaWallContentFragment private constructor(
    private val delegate: ImageTitleDescriptionWallTemplate
): BaseFragment(),ImageTitleDescriptionWallTemplate by delegate {

    constructor() : this(
        ImageTitleDescriptionWallTemplate.DelegateImageTitleDescriptionWallTemplate(
            CloseableWallTemplate.DelegateCloseableWallTemplate()
        )
    )

    init {
        // Registering in the initializer means the template observes every lifecycle event from
        // the fragment's creation onward.
        lifecycle.addObserver(delegate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments set, all template properties keep their previous values.
        arguments?.run{
            // getInt gives 0 for a missing ARG_IMAGE, and getDrawable throws for an unknown id, so
            // runCatching turns a missing or bad id into a null image.
            image = kotlin.runCatching {
                ContextCompat.getDrawable(requireContext(), getInt("ARG_IMAGE"))
            }.getOrNull()
            title = getCharSequence("ARG_TITLE")
            description = getCharSequence("ARG_DESCRIPTION")
            primaryActionText = getCharSequence("ARG_PRIMARY_CTA")
            secondaryActionText = getCharSequence("ARG_SECONDARY_CTA")
            secondaryHintText = getCharSequence("ARG_SECONDARY_HINT")
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return delegate.onCreateView(inflater, container, savedInstanceState).also {
            // The Insetter rule is attached to the template's root and consumes navigation-bar
            // insets.
            it.applyInsetter {
                type(navigationBars = true) {
                    consume()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Both supertypes declare this method, so Kotlin requires an explicit override; the
        // fragment's version runs before the template interface's default body.
        super<BaseFragment>.onDestroyView()
        super<ImageTitleDescriptionWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        super<ImageTitleDescriptionWallTemplate>.onViewCreated(
            view,
            savedInstanceState
        )
    }

    // No dialog is shown for this content.
    override fun createDialog(context: Context): AlertDialog? = null

    /**
     * Resolves the same conflict by choosing BaseFragment's registry.
     */
    override fun lifecycleRegistry() = super<BaseFragment>.lifecycleRegistry()

    companion object
}
