package app.wall2

import app.events.EventViewModel

/**
 * The fragment a wall template lives in. The template registers with it when the host is created
 * and sends its close event through the host's view model; the host dismisses itself on every
 * event.
 */
interface WallHost {
    val viewModel: EventViewModel
}
