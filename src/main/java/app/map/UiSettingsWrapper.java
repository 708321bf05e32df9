package app.map;

import xms.BuildFlags;
import xms.Logger;
import xms.ResultHolder;
import xms.XmsObjectBase;

/**
 * Wraps a native UiSettings object held in a ResultHolder and routes each toggle to the Google or
 * Huawei SDK. Every setter checks BuildFlags.isHms on each call and logs the exact routed call
 * under the "XMSRouter" tag. It then casts the instance of the matching side and calls that SDK's
 * setter of the same name.
 */
public final class UiSettingsWrapper extends XmsObjectBase {
    /**
     * The holder must carry the UiSettings for the side BuildFlags.isHms selects, since only that
     * side is read.
     */
    public UiSettingsWrapper(ResultHolder holder) {
        super(holder);
    }

    /**
     * Both branches pass the flag through unchanged, so true and false mean the same thing for
     * either SDK.
     */
    public final void setCompassEnabled(boolean enabled) {
        if (BuildFlags.isHms()) {
            // The log line comes before the call, so it is written even if the cast or the call
            // then throws.
            Logger.log("XMSRouter", "((com.huawei.hms.maps.UiSettings) this.getHInstance()).setCompassEnabled(enabled)");
            ((com.huawei.hms.maps.UiSettings) this.getHInstance()).setCompassEnabled(enabled);
        } else {
            Logger.log("XMSRouter", "((com.google.android.gms.maps.UiSettings) this.getGInstance()).setCompassEnabled(enabled)");
            ((com.google.android.gms.maps.UiSettings) this.getGInstance()).setCompassEnabled(enabled);
        }
    }

    /**
     * Same routing as setCompassEnabled, applied to the map toolbar.
     */
    public final void setMapToolbarEnabled(boolean enabled) {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "((com.huawei.hms.maps.UiSettings) this.getHInstance()).setMapToolbarEnabled(enabled)");
            ((com.huawei.hms.maps.UiSettings) this.getHInstance()).setMapToolbarEnabled(enabled);
        } else {
            Logger.log("XMSRouter", "((com.google.android.gms.maps.UiSettings) this.getGInstance()).setMapToolbarEnabled(enabled)");
            ((com.google.android.gms.maps.UiSettings) this.getGInstance()).setMapToolbarEnabled(enabled);
        }
    }

    /**
     * Same routing as setCompassEnabled, applied to the my-location button. On the Google side
     * this only shows or hides the button itself.
     */
    public final void setMyLocationButtonEnabled(boolean enabled) {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "((com.huawei.hms.maps.UiSettings) this.getHInstance()).setMyLocationButtonEnabled(enabled)");
            ((com.huawei.hms.maps.UiSettings) this.getHInstance()).setMyLocationButtonEnabled(enabled);
        } else {
            Logger.log("XMSRouter", "((com.google.android.gms.maps.UiSettings) this.getGInstance()).setMyLocationButtonEnabled(enabled)");
            ((com.google.android.gms.maps.UiSettings) this.getGInstance()).setMyLocationButtonEnabled(enabled);
        }
    }

    /**
     * Same routing as setCompassEnabled, applied to the on-screen zoom controls.
     */
    public final void setZoomControlsEnabled(boolean enabled) {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "((com.huawei.hms.maps.UiSettings) this.getHInstance()).setZoomControlsEnabled(enabled)");
            ((com.huawei.hms.maps.UiSettings) this.getHInstance()).setZoomControlsEnabled(enabled);
        } else {
            // The Google branch reads only getGInstance, so a holder with only a Huawei instance
            // fails here.
            Logger.log("XMSRouter", "((com.google.android.gms.maps.UiSettings) this.getGInstance()).setZoomControlsEnabled(enabled)");
            ((com.google.android.gms.maps.UiSettings) this.getGInstance()).setZoomControlsEnabled(enabled);
        }
    }
}
