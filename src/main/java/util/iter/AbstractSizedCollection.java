/*
 * Collection base whose final size() delegates to computeSize, so subclasses give the count
 * through that method and the iterator through AbstractCollection.
 */
package util.iter;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class AbstractSizedCollection extends AbstractCollection implements Collection, KMappedMarker {
    protected AbstractSizedCollection() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
