/*
 * Empty public abstract subclass of BaseMap, adding no fields or methods.
 */
package util.iter;

public abstract class MapBuilderKt extends BaseMap {
}
