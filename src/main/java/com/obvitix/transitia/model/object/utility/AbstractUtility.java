/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.obvitix.transitia.model.object.utility;

public abstract class AbstractUtility {
}
