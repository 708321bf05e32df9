/*
 * Base for wall screens that show only a title, backed by a template wrapping a closeable-wall
 * delegate. The template observes the lifecycle from construction, builds the view, and receives
 * shared callbacks after BaseFragment does.
 */
package io.belbevia.viaui.view.wall.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import il.BaseFragment
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.TitleOnlyWallTemplate
import jl.ContentListener

abstract class TitleOnlyWallContentFragment private constructor(
    private val delegate: TitleOnlyWallTemplate
) : BaseFragment(), TitleOnlyWallTemplate by delegate, ContentListener {

    constructor() : this(
        TitleOnlyWallTemplate.DelegateTitleOnlyWallTemplate(
            CloseableWallTemplate.DelegateCloseableWallTemplate()
        )
    )

    init {
        lifecycle.addObserver(delegate)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is final so subclasses cannot bypass the template; the view passes through
        // unchanged and may be null.
        return delegate.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        // Kotlin requires this explicit override because two supertypes declare onDestroyView.
        super<TitleOnlyWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        super<TitleOnlyWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    override fun lifecycleRegistry() = super<BaseFragment>.lifecycleRegistry()

}
