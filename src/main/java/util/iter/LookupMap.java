/*
 * Map that adds a single lookup(Object) method, whose meaning implementations define.
 */
package util.iter;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

interface LookupMap extends Map, KMappedMarker {
    Object lookup(Object obj);
}
