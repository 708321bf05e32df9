package app.map.marker;

import org.norvevik.g.maps.model.Marker;

/**
 * Callback for marker taps.
 */
public interface MarkerClickListener
{
    void onMarkerClick(Marker marker);
}
