package app.async

/**
 * Whether View.slide brings the view in or takes it out of sight.
 */
enum class SlideType {
    SHOW,
    HIDE
}
