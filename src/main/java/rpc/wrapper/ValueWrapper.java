/*
 * Base result type that stores one value, set once at construction, for subclasses in this
 * package.
 */
package rpc.wrapper;

import reactive.ResultBase;

public abstract class ValueWrapper extends ResultBase {
    final Object value;

    protected ValueWrapper(Object obj) {
        this.value = obj;
    }
}
