/*
 * Holds one route and draws its coloured path as a single geodesic, non-clickable polyline. Each
 * drawPolyline call clears the previous drawing before building a new one, so repeated calls leave
 * one polyline on the map.
 */
package app.routemap;

import app.map.MapController;
import drawing.PolylineDrawer;
import app.util.DimensionUtils;

import com.obvitix.transitia.model.object.direction.DirectionRoute;

public class RoutePolylineDrawer {
  private PolylineDrawer polyline;
  private DirectionRoute route;

  public void drawPolyline(MapController mapController) {
    if (route == null) {
      return;
    }

    if (polyline != null) {
      polyline.clear();
    }

    polyline = new PolylineDrawer(mapController);
    polyline.setVisible(true);
    polyline.setClickable(false);
    polyline.setGeodesic(true);
    // Width is 8 dp converted to pixels for the current screen density.
    polyline.setLineWidth(DimensionUtils.INSTANCE.dpToPx(8));
    polyline.draw(route.getPathColors(), -1);
  }

  public DirectionRoute getRoute() {
    return route;
  }

  public void setRoute(DirectionRoute route) {
    this.route = route;
  }
}
