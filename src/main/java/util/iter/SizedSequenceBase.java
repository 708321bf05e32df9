/*
 * Public abstract subclass of BaseSequence, adding no members of its own.
 */
package util.iter;

public abstract class SizedSequenceBase extends BaseSequence {
}
