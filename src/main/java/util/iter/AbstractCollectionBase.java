/*
 * Set base whose final size() delegates to computeSize, so subclasses supply the element count
 * only through that method.
 */
package util.iter;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCollectionBase extends AbstractSet implements Set, KMappedMarker {
    protected AbstractCollectionBase() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
