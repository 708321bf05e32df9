/*
 * Abstract wall fragment that shows a title with a subtitle through a TitleSubtitleWallTemplate
 * delegate, with the WallListener callbacks left to subclasses. Interface delegation exposes the
 * template's members, and the delegate observes this fragment's lifecycle from construction.
 */
package io.belbevia.viaui.view.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.TitleSubtitleWallTemplate
import listener.WallListener

abstract class TitleSubtitleViaWall private constructor(
    private val delegate: TitleSubtitleWallTemplate,
) : BaseWallFragment(), TitleSubtitleWallTemplate by delegate, WallListener {

    init {
        lifecycle.addObserver(delegate)
    }

    /**
     * Builds the default delegate chain, because the framework re-creates fragments through a
     * no-argument constructor.
     */
    constructor() : this(
        TitleSubtitleWallTemplate.DelegateTitleSubtitleWallTemplate(
            CloseableWallTemplate.DelegateCloseableWallTemplate()
        )
    )

    /**
     * Because this override is final, subclasses cannot change the view; the template's view is
     * returned as is.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = delegate.onCreateView(inflater, container, savedInstanceState)

    /**
     * Both supertypes declare onDestroyView, so Kotlin requires this override to call each one;
     * the base fragment runs first.
     */
    override fun onDestroyView() {
        super<BaseWallFragment>.onDestroyView()
        super<TitleSubtitleWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseWallFragment>.onViewCreated(view, savedInstanceState)
        super<TitleSubtitleWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    /**
     * Forwards to the delegate, which also receives events directly as the observer added in init.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        delegate.onStateChanged(source, event)
    }
}
