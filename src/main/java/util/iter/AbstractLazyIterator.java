/*
 * Iterator base that produces elements on demand: a subclass's computeNext must call setNextValue
 * to offer an element or markDone to finish. hasNext and next run computeNext at most once per
 * element, caching it in nextValue and state, and remove always throws.
 */
package util.iter;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractLazyIterator implements Iterator, KMappedMarker {

    // 0: next value not computed, 1: value ready, 2: done, 3: computeNext set neither value nor done
    private int state;

    private Object nextValue;

    protected abstract void computeNext();

    private final boolean fetchNext() {
        // Preset to 3 so that a computeNext which calls neither helper leaves the iterator failed:
        // hasNext then throws IllegalArgumentException and next throws NoSuchElementException.
        this.state = 3;
        computeNext();
        return this.state == 1;
    }

    @Override
    public boolean hasNext() {
        int currentState = this.state;
        if (currentState == 0) {
            return fetchNext();
        }
        if (currentState == 1) {
            return true;
        }
        if (currentState == 2) {
            return false;
        }
        throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
    }

    @Override
    public Object next() {
        int currentState = this.state;
        if (currentState != 1) {
            // From state 0 this fetches first; from state 2, or when the fetch ends or fails,
            // there is no element to return.
            if (currentState == 2 || !fetchNext()) {
                throw new NoSuchElementException();
            }
            // Back to 0 so the next call computes a fresh element. Example: hasNext sets state 1,
            // next returns the value and resets to 0.
            this.state = 0;
            return this.nextValue;
        }
        this.state = 0;
        return this.nextValue;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    protected final void markDone() {
        this.state = 2;
    }

    protected final void setNextValue(Object value) {
        this.nextValue = value;
        this.state = 1;
    }
}
