/*
 * Store backed by a HashMap of the given initial capacity. put and remove cast keys and values
 * unchecked and delegate to that map, so erasure lets wrong types in unnoticed.
 */
package app.storage.map;

import java.util.HashMap;
import java.util.Map;

public class HashMapStore<K, V> extends Store {

    public HashMapStore(int initialCapacity) {
        super(new HashMap<K, V>(initialCapacity));
    }

    @Override
    public void put(Object key, Object value) {
        ((Map<K, V>) getValue()).put((K) key, (V) value);
    }

    @Override
    public Object remove(Object key) {
        return ((Map<K, V>) getValue()).remove((K) key);
    }
}
