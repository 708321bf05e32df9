/*
 * Consumer bound to one BrisaNoVehicleSelectedFragment. Each accepted value is cast to
 * AutoLinkUseCase.AutoLinkResult and handed to the fragment's static onDialogStatus.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import app.user.usecase.AutoLinkUseCase;

public final class VehicleSelectedConsumer implements Consumer {

    public final BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment;

    public VehicleSelectedConsumer(BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment) {
        this.brisaNoVehicleSelectedFragment = brisaNoVehicleSelectedFragment;
    }

    @Override
    public final void accept(Object value) {
        // A value of any other type throws ClassCastException here, before onDialogStatus runs.
        BrisaNoVehicleSelectedFragment.onDialogStatus(this.brisaNoVehicleSelectedFragment, (AutoLinkUseCase.AutoLinkResult) value);
    }

    public Consumer andThen(Consumer consumer) {
        // Uses Consumer$_CC's default andThen, so the given consumer runs after this one with the
        // same value.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
