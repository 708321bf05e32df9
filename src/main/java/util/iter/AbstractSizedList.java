package util.iter;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractList;
import java.util.List;

/**
 * List base that routes the final size() and remove(int) to the abstract computeSize and removeAt,
 * so subclasses override those two instead of the standard methods.
 */
public abstract class AbstractSizedList extends AbstractList implements List, KMappedMarker {
    protected AbstractSizedList() {}

    public abstract int computeSize();

    public abstract Object removeAt(int i);

    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public final int size() {
        return computeSize();
    }
}
