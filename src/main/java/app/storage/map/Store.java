/*
 * Abstract holder of one backing object exposed through getValue; subclasses define put and remove
 * over it.
 */
package app.storage.map;

public abstract class Store {
    private Object value;

    public Store(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public abstract void put(Object key, Object value);

    public abstract Object remove(Object key);
}
