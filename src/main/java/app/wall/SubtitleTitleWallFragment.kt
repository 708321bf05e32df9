/*
 * An abstract sheet fragment for a subtitle-and-title wall. It delegates inflation, binding and
 * lifecycle handling to a template that observes the fragment lifecycle. Unlike the image variant,
 * it reads no arguments and applies no insets. Subclasses must still provide createAlertDialog.
 */
package app.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.wall2.WallContentOwner
import app.wall2.CloseableWallTemplate
import app.wall2.WallSubtitleTitle

abstract class SubtitleTitleWallFragment private constructor(
    private val wallTemplate: WallSubtitleTitle,
) : BottomSheetFragment(),
    WallSubtitleTitle by wallTemplate,
    WallContentOwner {

    init {
        lifecycle.addObserver(wallTemplate)
    }

    constructor() : this(
        WallSubtitleTitle.WallSubtitleTitleImpl(
            CloseableWallTemplate.CloseableWallTemplateImpl()
        )
    )

    override val viewModel get() = super.viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = wallTemplate.onCreateView(inflater, container, savedInstanceState)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the template's binding once the view is gone.
        super<WallSubtitleTitle>.resetBinding()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        wallTemplate.onStateChanged(source, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds after the base class starts collecting dismiss events.
        super<WallSubtitleTitle>.bindView(view, savedInstanceState)
    }
}
