package util

/**
 * Two values held together, read as first and second (the search lists pair a layer with one of
 * its search objects).
 */
data class Tuple<out A, out B>(val first: A, val second: B)
