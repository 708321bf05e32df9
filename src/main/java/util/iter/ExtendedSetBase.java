/*
 * Package-private abstract extension of BaseSet that declares no further members.
 */
package util.iter;

abstract class ExtendedSetBase extends BaseSet {
}
