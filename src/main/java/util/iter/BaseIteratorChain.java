/*
 * Empty package-private subclass of BaseIteratorHolder, adding no members or behavior.
 */
package util.iter;

abstract class BaseIteratorChain extends BaseIteratorHolder {
}
