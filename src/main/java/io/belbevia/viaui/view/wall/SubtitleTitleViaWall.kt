/*
 * Abstract wall fragment that shows a subtitle and a title through a SubtitleTitleWallTemplate
 * delegate and leaves the WallListener callbacks to subclasses. Interface delegation exposes the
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
import io.belbevia.viaui.view.wall.template.SubtitleTitleWallTemplate
import listener.WallListener

abstract class SubtitleTitleViaWall private constructor(
    private val delegate: SubtitleTitleWallTemplate,
) : BaseWallFragment(), SubtitleTitleWallTemplate by delegate, WallListener {

    init {
        lifecycle.addObserver(delegate)
    }

    /**
     * Builds the default delegate chain, because the framework re-creates fragments through a
     * no-argument constructor.
     */
    constructor() : this(
        SubtitleTitleWallTemplate.DelegateSubtitleTitleWallTemplate(
            CloseableWallTemplate.DelegateCloseableWallTemplate()
        )
    )

    /**
     * This override is not final, unlike the one in TitleCtaViaWall, so a subclass may replace the
     * view; the template's view is returned unchanged.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = delegate.onCreateView(inflater, container, savedInstanceState)

    /**
     * The override is required because both supertypes declare onDestroyView; the base fragment
     * runs first.
     */
    override fun onDestroyView() {
        super<BaseWallFragment>.onDestroyView()
        super<SubtitleTitleWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseWallFragment>.onViewCreated(view, savedInstanceState)
        super<SubtitleTitleWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    /**
     * Forwards to the delegate, which also receives events directly as the observer added in init.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        delegate.onStateChanged(source, event)
    }
}
