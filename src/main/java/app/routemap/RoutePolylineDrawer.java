package app.routemap;

import app.map.MapController;
import app.map.polyline.PolylineDrawer;
import app.util.DimensionUtils;

import com.obvitix.transitia.model.object.direction.DirectionRoute;

/**
 * Owns at most one route polyline and replaces it on every draw.
 */
public class RoutePolylineDrawer {
  private PolylineDrawer polyline;
  private DirectionRoute route;

  public void drawPolyline(MapController mapController) {
    if (route == null) {
      return;
    }

    // The old line is removed first so repeated draws never stack polylines.
    if (polyline != null) {
      polyline.remove();
    }

    polyline = new PolylineDrawer(mapController);
    polyline.setVisible(true);
    polyline.setClickable(false);
    polyline.setGeodesic(true);
    polyline.setWidth(DimensionUtils.dpToPx(8));
    polyline.draw(route.getPathColors());
  }

  public DirectionRoute getRoute() {
    return route;
  }

  public void setRoute(DirectionRoute route) {
    this.route = route;
  }
}
