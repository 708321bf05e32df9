/*
 * Wraps a MapFragment as a Consumer. accept hands each ShowFeatureAppUpdateViewResult to the
 * fragment's update handler, and andThen chains through the shared default in Consumer$_CC.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class MapFeatureUpdateConsumer implements Consumer {
    public final MapFragment mapFragment;

    /**
     * Anything that is not a ShowFeatureAppUpdateViewResult fails the cast with
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        MapFragment.handleUpdateAppUpdateViewResult(this.mapFragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    public MapFeatureUpdateConsumer(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }
}
