/*
 * Keeps elements whose predicateKey result matches none of the other collection's keys.
 */
package app.async

internal fun <T, K> Iterable<T>.differenceBy(
    collection: Iterable<*>,
    predicateKey: (Any?) -> K,
): List<T> {
    val keys = collection.map(predicateKey).toSet()
    return filterNot { keys.contains(predicateKey(it)) }
}
