package util.iter;

import markers.SizedCollectionMarker;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCollectionBase extends AbstractSet implements Set, SizedCollectionMarker {
    protected AbstractCollectionBase() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
