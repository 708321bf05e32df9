/*
 * Base for wall screens with a title and a call to action, backed by a template wrapping a
 * closeable-wall delegate. The template observes the lifecycle from construction and builds the
 * view, and this class adds a navigation-bar inset rule to that view. Shared callbacks are
 * forwarded to the fragment first, then the template.
 */
package io.belbevia.viaui.view.wall.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dev.chrisbanes.insetter.applyInsetter
import il.BaseFragment
import io.belbevia.viaui.view.wall.template.CloseableWallTemplate
import io.belbevia.viaui.view.wall.template.TitleCtaWallTemplate
import jl.ContentListener

abstract class TitleCtaWallContentFragment private constructor(
    private val delegate: TitleCtaWallTemplate
) : BaseFragment(),
    TitleCtaWallTemplate by delegate,
    ContentListener {

    constructor() : this(
        TitleCtaWallTemplate.DelegateTitleCtaWallTemplate(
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
    ): View {
        // Unlike the title-only and subtitle variants, this version attaches an Insetter rule that
        // consumes navigation-bar insets on the returned root.
        return delegate.onCreateView(inflater, container, savedInstanceState).also {
            it.applyInsetter {
                type(navigationBars = true) {
                    consume()
                }
            }
        }
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        super<TitleCtaWallTemplate>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // The fragment's version runs before the template's, so the view is already set up by
        // BaseFragment when the template sees it.
        super<TitleCtaWallTemplate>.onViewCreated(view, savedInstanceState)
    }

    override fun lifecycleRegistry() = super<BaseFragment>.lifecycleRegistry()

}
