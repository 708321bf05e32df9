/*
 * Empty abstract subclass of BaseIterator that adds nothing of its own.
 */
package util.iter;

abstract class BaseIteratorHolder extends BaseIterator {
}
