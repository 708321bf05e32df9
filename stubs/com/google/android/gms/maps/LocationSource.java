// Stand-in for Google Maps' LocationSource (play-services-maps is a renderer and not served): a
// source of positions for the map's my-location layer, used instead of the device's own.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
