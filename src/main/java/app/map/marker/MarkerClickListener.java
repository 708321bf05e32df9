/*
 * Callback contract that receives the map marker that was clicked.
 */
package app.map.marker;

import org.xms.g.maps.model.Marker;

public interface MarkerClickListener
{
    void onMarkerClick(Marker marker);
}
