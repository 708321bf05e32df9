/*
 * Abstract wall fragment that shows a title and a call-to-action through a TitleCtaWallTemplate
 * delegate, with the WallListener callbacks left to subclasses. The template's members come
 * through interface delegation. The delegate observes this fragment's lifecycle from construction,
 * and each view callback calls BaseWallFragment first and then the template.
 */
package io.belbevia.viaui.view.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.TitleCtaWallTemplate
import li.e_2
import listener.WallListener

abstract class TitleCtaViaWall private constructor(
    private val delegate: TitleCtaWallTemplate,
) : BaseWallFragment(), TitleCtaWallTemplate by delegate, WallListener {

    init {
        lifecycle.addObserver(delegate)
    }

    /**
     * The framework re-creates fragments through a no-argument constructor, so this one builds the
     * default delegate chain itself.
     */
    constructor() : this(
        TitleCtaWallTemplate.DelegateTitleCtaWallTemplate(
            CloseableWallTemplate.DelegateCloseableWallTemplate()
        ),
    )

    /**
     * Because this override is final, subclasses cannot change how the view is built; the
     * template's view is passed to e_2.a and then returned.
     */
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
     * Both supertypes declare onDestroyView, so each one must be called explicitly, the base
     * fragment before the template.
     */
    override fun onDestroyView() {
        super<BaseWallFragment>.onDestroyView()
        super<TitleCtaWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseWallFragment>.onViewCreated(view, savedInstanceState)
        super<TitleCtaWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    /**
     * Calls on the fragment are forwarded to the delegate, the same object that init registered as
     * a lifecycle observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        delegate.onStateChanged(source, event)
    }
}
