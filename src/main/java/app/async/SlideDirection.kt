package app.async

/**
 * The way a view travels when it slides in or out (see View.slide).
 */
enum class SlideDirection {
    RIGHT,
    LEFT,
    UP,
    DOWN
}
