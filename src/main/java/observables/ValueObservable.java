package observables;

import io.reactivex.rxjava3.core.Observable;

/**
 * An Observable of a view's value that can also report the value as it is now.
 */
public abstract class ValueObservable<T> extends Observable<T> {
    protected abstract T getCurrentText();
}
