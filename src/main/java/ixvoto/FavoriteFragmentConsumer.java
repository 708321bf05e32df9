package ixvoto;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.favorite.IxvoToType;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

/**
 * Forwards each accepted value to IxvoToEditFragment.selectFavoriteType for target. A value
 * that is not a IxvoToType throws ClassCastException.
 */
public final class FavoriteFragmentConsumer implements Consumer {

    public FavoriteFragmentConsumer(IxvoToEditFragment target) {
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        IxvoToEditFragment.selectFavoriteType(target,(IxvoToType) o);
    }

    @NonNull
    public Consumer andThen(@NonNull Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }

    public final IxvoToEditFragment target;



}
