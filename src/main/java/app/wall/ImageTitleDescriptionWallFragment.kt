/*
 * A sheet fragment showing an icon, title, description and action texts taken from its arguments.
 * It delegates inflating, binding and lifecycle handling to a template built by the no-arg
 * constructor. The template observes the fragment lifecycle from construction on. onCreate fills
 * its properties, onCreateView inflates through it and pads for navigation bars, onViewCreated
 * binds the view and onDestroyView resets the binding. It supplies no loading dialog, so
 * setLoading has no effect.
 */
package app.wall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.wall2.CloseableWallTemplate
import app.wall2.WallContentTitleWithImage
import dev.chrisbanes.insetter.applyInsetter

open class ImageTitleDescriptionWallFragment private constructor(
    private val wallTemplate: WallContentTitleWithImage,
) : BottomSheetFragment(),
    WallContentTitleWithImage by wallTemplate {

    companion object {}

    init {
        // Registers the template so it receives the fragment's lifecycle events.
        lifecycle.addObserver(wallTemplate)
    }

    constructor() : this(
        WallContentTitleWithImage.WallContentTitleWithImageImpl(
            CloseableWallTemplate.CloseableWallTemplateImpl()
        )
    )

    override val viewModel get() = super.viewModel

    override fun createAlertDialog(context: Context): AlertDialog? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing ARG_IMAGE gives resource id 0; getDrawable then throws, and runCatching
            // turns that into a null icon.
            icon = runCatching { ContextCompat.getDrawable(requireContext(), getInt("ARG_IMAGE")) }.getOrNull()
            // Absent text keys leave the matching property null.
            title = getCharSequence("ARG_TITLE")
            description = getCharSequence("ARG_DESCRIPTION")
            badgeText = getCharSequence("ARG_PRIMARY_CTA")
            primaryActionText = getCharSequence("ARG_SECONDARY_CTA")
            secondaryActionText = getCharSequence("ARG_SECONDARY_HINT")
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = wallTemplate.onCreateView(inflater, container, savedInstanceState).apply {
        // Apply window insets to the content view
        applyInsetter {
            type(navigationBars = true) { padding() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so the template drops its view references.
        super<WallContentTitleWithImage>.resetBinding()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Forwards the observer callback to the template.
        wallTemplate.onStateChanged(source, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super<WallContentTitleWithImage>.bindView(view, savedInstanceState)
    }
}
