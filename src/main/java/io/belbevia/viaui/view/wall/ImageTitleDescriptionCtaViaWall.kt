/*
 * Builds a full-screen wall fragment whose image, title, description and button texts are read
 * from its arguments bundle, while inflating and wiring the view is handed to a template delegate.
 * Through Kotlin interface delegation the template's properties belong to this class, so assigning
 * title or imageDrawable here writes into the delegate. The delegate observes this fragment's
 * lifecycle, and each view callback runs the BaseWallFragment step first and then the template
 * step.
 */
package io.belbevia.viaui.view.wall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.ImageTitleDescriptionWallTemplate
import li.e_2

open class ImageTitleDescriptionCtaViaWall private constructor(private val delegate: ImageTitleDescriptionWallTemplate) :
    BaseWallFragment(), ImageTitleDescriptionWallTemplate by delegate {

    init {
        // Registering in init means the delegate is observing before the fragment receives any
        // lifecycle event.
        lifecycle.addObserver(delegate)
    }

    /**
     * The fragment framework re-creates fragments through a no-argument constructor, so this one
     * builds the default delegate chain itself.
     */
    @Suppress("unused")
    constructor() : this(
        ImageTitleDescriptionWallTemplate
            .DelegateImageTitleDescriptionWallTemplate(
                CloseableWallTemplate.DelegateCloseableWallTemplate()
            )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If ARG_IMAGE is absent, getInt returns 0, and getDrawable throws for a missing or
            // invalid resource id; runCatching turns that into a null drawable instead of a crash.
            imageDrawable = runCatching {
                ContextCompat.getDrawable(requireContext(), it.getInt("ARG_IMAGE"))
            }.getOrNull()

            // An absent text key leaves its property null; with no arguments bundle at all, none
            // of these six properties is assigned.
            title = it.getCharSequence("ARG_TITLE")
            description = it.getCharSequence("ARG_DESCRIPTION")
            actionText = it.getCharSequence("ARG_PRIMARY_CTA")
            secondaryButtonText = it.getCharSequence("ARG_SECONDARY_CTA")
            secondaryLabelText = it.getCharSequence("ARG_SECONDARY_HINT")
        }
    }

    override fun createDialog(context: Context): AlertDialog? = null

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = delegate.onCreateView(inflater, container, savedInstanceState).apply {
        // apply the navigation bar window insets to the content view
        e_2.a(this) {
            d(false, true) {
                h()
            }
        }
    }

    /**
     * Both supertypes declare onDestroyView, so Kotlin requires this override to name each one;
     * the base fragment tears down before the template.
     */
    override fun onDestroyView() {
        super<BaseWallFragment>.onDestroyView()
        super<ImageTitleDescriptionWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseWallFragment>.onViewCreated(view, savedInstanceState)
        super<ImageTitleDescriptionWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    /**
     * A call to this fragment's onStateChanged goes straight to the delegate, the same object that
     * init registered as an observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        delegate.onStateChanged(source, event)
    }

    companion object
}
