/*
 * Consumer bound to one BrisaNoVehicleSelectedFragment. Each accepted value is cast to
 * FanLinkUseCase.LinkState and passed to the fragment's static onAlertStatus.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import app.user.usecase.FanLinkUseCase;

public final class VehicleSelectedResultConsumer implements Consumer {

    public final BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment;

    public VehicleSelectedResultConsumer(BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment) {
        this.brisaNoVehicleSelectedFragment = brisaNoVehicleSelectedFragment;
    }

    @Override
    public final void accept(Object value) {
        // A value that is not a LinkState throws ClassCastException here, before onAlertStatus
        // runs.
        BrisaNoVehicleSelectedFragment.onAlertStatus(this.brisaNoVehicleSelectedFragment, (FanLinkUseCase.LinkState) value);
    }

    public Consumer andThen(Consumer consumer) {
        // Uses Consumer$_CC's default andThen, so the given consumer runs after this one with the
        // same value.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
