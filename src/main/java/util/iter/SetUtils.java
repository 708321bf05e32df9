/*
 * Public abstract subclass of BaseSetCollection that declares nothing further.
 */
package util.iter;

public abstract class SetUtils extends BaseSetCollection {
}
