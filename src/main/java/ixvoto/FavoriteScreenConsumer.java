package ixvoto;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.favorite.IxvoToType;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

/**
 * Forwards each accepted value to IxvoToFragment.setFavoriteType for target. A value that is
 * not a IxvoToType throws ClassCastException.
 */
public final class FavoriteScreenConsumer implements Consumer {

    public FavoriteScreenConsumer(IxvoToFragment target) {
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
       IxvoToFragment.setFavoriteType(target, (IxvoToType)value);
    }

        @NonNull
    public Consumer andThen(@NonNull Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }

    public final IxvoToFragment target;
}
