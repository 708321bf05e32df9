package app.theme.data

/** Screen size classes that a [Dimension] holds a value for, by smallest screen width. */
enum class ScreenSize {
    SMALL,
    PHONE,
    TABLET
}
