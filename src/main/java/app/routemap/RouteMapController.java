/*
 * Drives a route-detail map screen. It binds a direction route to a list view, a summary bar, a
 * sliding panel and a map. setRoute updates whichever pieces are bound at the time, and setMap
 * replays the stored route. setMap reads the view set and panel controller, so setViewSet with a
 * non-null view set must come first. When the map reports ready, the route is drawn and a vehicle
 * fetch starts for the first vehicle leg around its first stop; onPause and onResume pause and
 * resume that fetch.
 */
package app.routemap;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import route.RouteDetailAdapter;
import app.animation.ActivityAnimator;
import app.async.ContextKtKt;
import logging.Logger;
import app.map.MapController;
import app.map2.MapEventListener;
import app.network.LoadCallback;
import app.ui.panel.SlidingPanelController;

import com.obvitix.transitia.fragment.RouteMapFragment;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.direction.DirectionRoute;
import com.obvitix.transitia.model.object.direction.DirectionRouteCellData;
import com.obvitix.transitia.model.object.direction.DirectionRouteObject;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.view.set.RouteMapFragmentViewSet;

import org.xms.g.maps.model.LatLng;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMapController {
  /**
   * Map wrapper from the map2 package; its getMap() exposes the inner app.map.MapController that
   * the drawer and panel use.
   */
  private app.map2.MapController map;
  private RouteMapFragmentViewSet viewSet;
  /**
   * Built lazily by ensurePanelController once a view set exists.
   */
  private SlidingPanelController panelController;
  private RouteMapFragment.RouteMapListener fragmentListener;
  private Context context;

  /**
   * Holds the route for drawing; fetchVehicles reads the route from here rather than from the
   * route field.
   */
  private RoutePolylineDrawer polylineDrawer;
  /**
   * The last route passed to setRoute, replayed by setMap.
   */
  private DirectionRoute route;

  /**
   * Only onMapReady acts; every other map event is ignored by this screen.
   */
  private MapEventListener mapEventListener = new MapEventListener() {
    @Override
    public void onVehicleSelected(Vehicle vehicle) {

    }

    @Override
    public void onLayersChanged(List layerList) {

    }

    @Override
    public void onMapCleared() {

    }

    @Override
    public void onMapReady(MapController mapController) {
      // Covers a route that was set before the map finished loading.
      drawRoute();
      fetchVehicles();
    }

    @Override
    public void onNodeSelected(SystemLayerNodeId slNd) {

    }

    @Override
    public void onNodeDeselected(SystemLayerNodeId slNd) {

    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onZoomChanged(Float zoom) {

    }

    @Override
    public void onCenterChanged(LatLng center) {

    }

    @Override
    public void onDirectionRouteChanged(List directionRoute) {

    }
  };

  public RouteMapController(RouteMapFragmentViewSet viewSet, Context context) {
    this.polylineDrawer = new RoutePolylineDrawer();
    this.context = context;
    setViewSet(viewSet);
  }

  public RouteMapController(Context context) {
    // Without a view set, initViews only logs warnings until setViewSet supplies one.
    this(null, context);
  }

  private void showPolyline(DirectionRoute route) {
    if (route == null) {
      return;
    }

    // Adds the route's own polyline options straight to the map, separately from the drawer's
    // polyline.
    map.addPolyline(route.getPolylineOptions());
  }

  private void ensurePanelController () {
    // Ensure the viewSet is provided
    if (viewSet == null) {
      Logger.warn("Route Map Fragment View Set is not set!!");
      return;
    }

    // Bind View to panel controller if they have not been bound
    if (panelController == null) {
      // Built once; later calls only refresh its presenter.
      panelController = new SlidingPanelController(context, viewSet.getSlidingUpPanelLayout(),
                                viewSet.getRouteRecyclerView().getLockRecyclerView());
    }

    // With no map yet, the presenter is set later by setMap.
    if (map != null) {
      panelController.setPresenter(map.getMap());
    }
  }

  private void checkViewSet() {
    // Ensure the viewSet is provided
    if (viewSet == null) {
      Logger.warn("Map Fragment View Set is not set!!");
    }
  }

  private void setRouteOnMap(DirectionRoute route) {
    map.showDirectionRoute(route);
  }

  private void drawRoute() {
    // Needs both a map and a route in the drawer; otherwise it returns silently, and onMapReady or
    // setRoute draws later.
    if (polylineDrawer == null || getMap() == null) {
      return;
    }
    // The drawer works with the inner app.map.MapController returned by the wrapper.
    polylineDrawer.drawPolyline(getMap().getMap());
  }

  private void setCompassView(View customCompassView) {
    if (customCompassView == null || map == null) {
      return;
    }

    map.attachCompassView(customCompassView);
  }

  private void fetchVehicles() {
    DirectionRoute route = polylineDrawer.getRoute();

    if (route == null) {
      return;
    }

    SystemLayerNetworkId networkSL = null;
    Node locationNode = null;

    List<DirectionRouteObject> routeObjects = route.getDirectionRouteObjects();
    // Only the first leg in VEHICLE mode is used: its network is taken, and its first node
    // sequence gives the search centre. A vehicle leg with no node sequences ends the search with
    // no location, so nothing is fetched.
    for (DirectionRouteObject routeObject: routeObjects) {
      if (routeObject.getMode() != DirectionRouteObject.Mode.VEHICLE) {
        continue;
      }

      networkSL = routeObject.getSLNt();

      if (routeObject.getNodeSequences().isEmpty()) {
        break;
      }

      NodeSequence cameraNodeSequence = routeObject.getNodeSequences().get(0);
      locationNode = cameraNodeSequence.getNode();
      break;
    }

    if (locationNode == null || networkSL == null || networkSL.getNetwork() == null) {
      return;
    }

    // Keyed by layer id, with a one-element list holding that leg's network.
    Map refetchNetworks = new HashMap<>();
    refetchNetworks.put(networkSL.getLayerId(),
            Arrays.asList(networkSL.getNetwork()));

    LatLng clientLoc = locationNode.getLatLng();
    // The search radius around the first stop and the cell and refetch settings below are passed
    // unchanged to map.fetchVehicles.
    float refetchDistance = 400000.0F;
    int minCells = 3;
    int maxCell = -1;
    boolean startRefetch = false;

    if(map == null) {
      return;
    }

    map.fetchVehicles(refetchNetworks, clientLoc, refetchDistance, minCells, maxCell, startRefetch, new LoadCallback<List<Vehicle>>() {
      @Override
      public void onStart() {
        Logger.debug("Start Fetch Vehicle");
      }

      @Override
      public void onComplete(List<Vehicle> vehicles) {
        Logger.debug("Complete Fetch Vehicle");

      }

      @Override
      public void onFailure() {
        Logger.debug("Failure Fetch Vehicle");
      }

      @Override
      public void onRefresh() {
        Logger.debug("Refresh Fetch Vehicle");
      }

      @Override
      public void onStop() {
        Logger.debug("Stop Fetch Vehicle");
      }
    });

  }

  public app.map2.MapController getMap() {
    return map;
  }

  public void onPause() {
    Logger.debug("onPause");
    if (map == null) {
      return;
    }
    map.pauseVehicleFetch();
  }

  public void onResume() {
    Logger.debug("onResume");
    if (map == null) {
      return;
    }
    map.resumeVehicleFetch();
  }

  public void setRoute(DirectionRoute route) {
    this.route = route;

    // Each piece is updated only if bound, so a route can be set before the views or the map
    // exist.
    if (viewSet != null) {
      viewSet.getRouteRecyclerView().setData(route);
      viewSet.getRouteRecyclerView().setOnClickElementListener(new RouteDetailAdapter.OnElementClickListener() {
        @Override
        public void onElementClick(int index, DirectionRouteCellData directionRouteCellData) {
          if (map != null) {
            // Tapping a row focuses the map on that row's node.
            map.focusOnNode(directionRouteCellData.getNodeSequence().getSLNd());
          }
        }
      });
      viewSet.getRouteBarView().setUIContent(route);
    }

    if (polylineDrawer != null) {
      polylineDrawer.setRoute(route);
      drawRoute();
    }

    // Adds the route's polyline options, shows it as the direction route, and starts a vehicle
    // fetch.
    if (map != null) {
      showPolyline(route);
      setRouteOnMap(route);
      fetchVehicles();
    }
  }

  public void setSelectedIndex(int index) {

    if (map != null) {
      map.setCurrentSystem(index, null);
    }
  }

  public void setViewSet(RouteMapFragmentViewSet viewSet) {
    // Stored before initViews, because the panel controller is built from this view set.
    this.viewSet = viewSet;
    this.initViews();
  }

  public void setMap(app.map2.MapController map) {
    this.map = map;
    // Registers the listener so that onMapReady can draw the route and fetch vehicles.
    map.setStateListener(mapEventListener);

    RouteMapFragmentViewSet viewSet = this.viewSet;
    // Reads the view set here and the panel controller below, so setViewSet with a non-null view
    // set must run before setMap.
    setCompassView(viewSet.getCustomCompassImageButton());

    if (map != null) {
      panelController.setPresenter(map.getMap());
      // Replays the route kept from an earlier setRoute now that the map exists.
      setRoute(this.route);
    }

  }

  public void setFragmentListener(RouteMapFragment.RouteMapListener listener) {
    this.fragmentListener = listener;
  }

  public void bindKeyListener(Fragment fragment) {
    // The view must be focusable and focused to receive key events.
    fragment.getView().setFocusableInTouchMode(true);
    fragment.getView().requestFocus();
    fragment.getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, final int keyCode, KeyEvent event) {
        // You can have two different action for a key :
        // KeyDown and KeyUp. Discard the event in case
        // it's a KeyDown event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
              RouteMapController controller = RouteMapController.this;
              // Back finishes the host activity with the pop exit animation only while the
              // fragment is visible, but the event is consumed either way.
              if (fragment.isVisible()) {
                Activity activity = ContextKtKt.findActivity(controller.context);
                if (activity != null) {
                  activity.finish();
                  ActivityAnimator.popExitAnimation(activity);
                }
              }
              return true;
            default:
              return false;
          }
        }
        return false;
      }
    });
  }

  public void initViews() {
    // The panel is set up before the check, so a missing view set logs two warnings.
    ensurePanelController();
    checkViewSet();
  }

}
