/*
 * Public abstract subclass of BlendMode that declares no members of its own.
 */
package util.iter;

public abstract class CollectionUtils extends BlendMode {
}
