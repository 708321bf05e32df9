package util.iter;

import markers.CountedIterable;

import java.util.Map;

interface LookupMap extends Map, CountedIterable {
    /**
     * Adds lookup on top of the Map and CountedIterable contracts.
     */
    Object lookup(Object obj);
}
