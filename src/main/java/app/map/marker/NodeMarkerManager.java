/*
 * Keeps the node markers shown on a map and picks each marker's icon from the roles its node
 * holds. There are two kinds of role. A slot (main, start, stop, on-focus) maps to one node id, or
 * -1 when empty. A group (highlight, previous line, next line, interchange) is a set of node ids.
 * Every change to a slot, a group or a stored marker ends in refreshIcon, which calls updateIcon
 * to choose one style by priority. Icons with a URL are fetched asynchronously with Glide. When a
 * shared layer icon arrives without a target marker, the affected slot or group is refreshed so
 * its markers pick up the new bitmap.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;

import logging.Logger;
import app.map.MapController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.transitia.model.object.favorite.IxvoToType;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeIdDistance;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;

/**
 * NodeMarkerManager is a handler to manage node markers on map
 */
public class NodeMarkerManager {
  /**
   * Only its application context is handed to Glide, so image loads are tied to the application's
   * lifecycle rather than to one screen.
   */
  private final Context context;
  /**
   * Markers keyed by node id; registration, removal, lookups and the linear marker scans all read
   * this index.
   */
  private final MarkerIndex store = new MarkerIndex();
  /**
   * Each slot holds one node id, -1 when empty; setSlotId treats any stored id above zero as an
   * occupant to displace.
   */
  private final Map<MarkerSlot, Integer> slotIds = new HashMap<>();
  /**
   * Membership sets for all four groups, created in the constructor; addToGroup leaves membership
   * unchanged for a group with no set here.
   */
  private final Map<MarkerGroup, Set<Integer>> groupIds = new HashMap<>();
  /**
   * Shared icon set whose sizes and bitmaps come from the layer; per-marker URL downloads in
   * updateIcon use a separate, freshly made factory instead.
   */
  private final MarkerIconFactory iconSets = new MarkerIconFactory();

  public NodeMarkerManager(Context context) {
    this.context = context;

    // Initial groups
    groupIds.put(MarkerGroup.HIGHLIGHT_INDEX, new HashSet<>());
    groupIds.put(MarkerGroup.PREVIOUS_LINE_INDEX, new HashSet<>());
    groupIds.put(MarkerGroup.NEXT_LINE_INDEX, new HashSet<>());
    groupIds.put(MarkerGroup.INTERCHANGE_INDEX, new HashSet<>());

    // Initial the slots
    slotIds.put(MarkerSlot.MAIN_INDEX, -1);
    slotIds.put(MarkerSlot.START_INDEX, -1);
    slotIds.put(MarkerSlot.STOP_INDEX, -1);
    slotIds.put(MarkerSlot.ON_FOCUS_INDEX, -1);
  }

  // region Private methods
  private void applyIconBitmap(MarkerSlot slot, Bitmap bitmap, MarkerIconFactory iconSet) {
    // A null slot stands for the layer's sub-node icon, which serves both default and highlighted
    // markers, so both receive the same bitmap.
    if (slot == null) {
      iconSet.getDefaultIcon().setBitmap(bitmap);
      iconSet.getHighlightIcon().setBitmap(bitmap);
      return;
    }

    // ON_FOCUS_INDEX has no case of its own and falls into default, writing the default and
    // highlight bitmaps.
    switch (slot) {
      case MAIN_INDEX:
        iconSet.getMainIcon().setBitmap(bitmap);
        break;
      case START_INDEX:
        iconSet.getStartIcon().setBitmap(bitmap);
        break;
      case STOP_INDEX:
        iconSet.getStopIcon().setBitmap(bitmap);
        break;
      default:
        iconSet.getDefaultIcon().setBitmap(bitmap);
        iconSet.getHighlightIcon().setBitmap(bitmap);
        break;
    }
  }

  /**
   * Fetches a group icon from url at the size the factory reports for that group and stores it in
   * iconSet. With a marker sm, the line icon is applied when loading starts and again once the
   * bitmap arrives. With no marker, every node in the group is refreshed after the bitmap is
   * stored.
   */
  private void loadGroupIcon(
      MarkerGroup slot, MarkerIconFactory iconSet, NodeMarker sm, String url) {

    // Load icon from url and assign to the options
    BitmapFactory.Options opts = iconSet.getLineIconOptions(slot);

    // The factory's outWidth and outHeight give the target box; fitCenter scales the image to fit
    // inside it while keeping its aspect ratio.
    RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .override(opts.outWidth, opts.outHeight);

    Glide.with(context.getApplicationContext())
            .asBitmap()
            .apply(requestOptions)
            .load(url)
            .into(new CustomTarget<Bitmap>() {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                // Styles the marker before any bitmap exists, so it shows whatever iconSet already
                // holds for this group until the download completes.
                if (sm != null) {
                  iconSet.applyLineIcon(slot, sm.getMarker());
                }
              }

              @Override
              public void onLoadCleared(Drawable errorDrawable) {
              }

              @Override
              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Logger.debug("Node's SingleMarker loaded");

                // The bitmap is stored first so that the apply or refresh below reads the new
                // image.
                applyGroupBitmap(slot, resource, iconSet);

                if (sm != null) {
                  iconSet.applyLineIcon(slot, sm.getMarker());
                } else {
                  // No target marker means a shared layer load, so every node currently in the
                  // group is redrawn through refreshIcon.
                  triggerGroupRefresh(NodeMarkerManager.this, slot);
                }
              }
            });
  }

  /**
   * Same flow as loadGroupIcon, but for slot icons; a null slot means the default sub-node icon.
   * When a marker is given, sizes are first taken from its node so the request matches that node's
   * size ids.
   */
  private void loadSlotIcon(
      MarkerSlot slot, MarkerIconFactory iconSet, NodeMarker sm, String url) {
    // Update icon sizes from the node's size ids
    if (sm != null) {
      Node node = sm.getNode();
      iconSet.updateMainIconSize(slot, node);
      iconSet.getDefaultIcon().setSizeId(node.getIconSubSizeId());
      iconSet.getHighlightIcon().setSizeId(node.getIconSubSizeId());
    }

    // Load icon from url and assign to the options
    BitmapFactory.Options opts;
    // Non-null slots use the factory's per-slot station options; the null slot falls back to the
    // default icon's options.
    if (slot != null) {
      opts = iconSet.getStationIconOptions(slot);
    } else {
      opts = iconSet.getDefaultIcon().getOptions();
    }

    RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .override(opts.outWidth, opts.outHeight);

    Glide.with(context.getApplicationContext())
            .asBitmap()
            .apply(requestOptions)
            .load(url)
            .into(new CustomTarget<Bitmap>() {
              @Override
              public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                if (sm != null) {
                  iconSet.applyStationStyle(slot, sm);
                }
              }

              @Override
              public void onLoadCleared(Drawable errorDrawable) {
              }

              @Override
              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Logger.debug("Node's SingleMarker loaded");

                // Stores the bitmap under the slot, or under default and highlight for a null
                // slot, before any style is applied.
                triggerBitmapApply(NodeMarkerManager.this,
                                                             slot, resource, iconSet);

                if (sm != null) {
                  iconSet.applyStationStyle(slot, sm);
                } else {
                  // With no marker, refreshes the slot's node; for the null slot it refreshes
                  // every marker except the one in the main slot.
                  triggerSlotRefresh(NodeMarkerManager.this, slot);
                }
              }
            });
  }

  // endregion

  // region Force refresh methods
  static void triggerGroupRefresh(NodeMarkerManager manager, MarkerGroup group) {
    manager.refreshGroup(group);
  }

  static void triggerSlotRefresh(NodeMarkerManager manager, MarkerSlot slot) {
    manager.refreshSlot(slot);
  }

  /**
   * Forwards to the private applyIconBitmap of the given manager; loadSlotIcon's callback uses it,
   * and the two trigger methods above forward to the private refresh methods in the same way.
   */
  static void triggerBitmapApply(NodeMarkerManager manager, MarkerSlot slot,
                                          Bitmap resource, MarkerIconFactory iconSet) {

    manager.applyIconBitmap(slot, resource, iconSet);
  }

  // endregion

  // region Data operations
  private NodeMarker[] getAllMarkers() {
    // Copies the store's markers into a new array, so the scans below iterate the copy.
    Collection<NodeMarker> values = store.getAll();
    return values.toArray(new NodeMarker[values.size()]);
  }

  // region Repository operations
  private NodeMarker registerMarker(NodeMarker sm) {
    // Ids of zero or below are rejected; nothing is stored and the caller gets null.
    int nodeId = sm.getNode().getId();
    if (nodeId <= 0) {
      return null;
    }

    // For a node already stored, the old marker is taken off the map before the new one is added,
    // so the old drawing does not linger.
    if (hasNode(nodeId)) {
      NodeMarker osm = getMarkerById(nodeId);
      if (osm != null) {
        if (osm.getMarker() != null) {
          osm.getMarker().remove();
        }

        store.add(sm);
      }
    } else {
      store.add(sm);
    }

    // The icon is chosen only after the store holds the marker, because refreshIcon looks markers
    // up by id and skips unknown ones.
    refreshIcon(nodeId);

    return sm;
  }

  // region Force refresh
  private void refreshGroup(MarkerGroup group) {
    Set<Integer> nodeIds = getGroupIds(group);
    for (int nodeId : nodeIds) {
      refreshIcon(nodeId);
    }
  }

  private void refreshSlot(MarkerSlot slot) {
    // The null slot is the default sub-node icon that any non-main marker may use, so all of those
    // markers are redrawn.
    if (slot == null) {
      refreshNonMainMarkers();
    } else {
      refreshIcon(getSlotId(slot));
    }
  }

  // endregion
  // endregion
  // endregion

  // region Public methods

  // region Resources loading
  public void loadLayerIcons(Layer layer) {
    // Set opts
    this.iconSets.getMainIcon().setSizeId(layer.getIconMainNodeSizeId());

    // The sub-node size goes to both the default and highlight icons, matching applyIconBitmap,
    // which writes the sub bitmap into both.
    this.iconSets.getDefaultIcon().setSizeId(layer.getIconSubNodeSizeId());
    this.iconSets.getHighlightIcon().setSizeId(layer.getIconSubNodeSizeId());
    this.iconSets.getInterchangeIcon().setSizeId(layer.getIconMedNodeSizeId());

    // Fetch load
    loadSlotIcon(MarkerSlot.MAIN_INDEX, this.iconSets, null, layer.getIconMainNodeUrl());
    // Null slot and null marker: this loads the shared sub-node icon, then refreshes every
    // non-main marker when the bitmap arrives.
    loadSlotIcon(null, this.iconSets, null, layer.getIconSubNodeUrl());
    // The interchange icon loads into the shared group set; on arrival every interchange node is
    // refreshed.
    loadGroupIcon(MarkerGroup.INTERCHANGE_INDEX, this.iconSets, null, layer.getIconMedNodeUrl());
  }

  // endregion
  public void addToGroup(MarkerGroup group, int nodeId) {
    // An unknown group leaves membership unchanged, but the node is still refreshed; adding an id
    // already in the set does not change it.
    Set<Integer> ids = groupIds.get(group);
    if (ids != null) {
      ids.add(nodeId);
      groupIds.put(group, ids);
    }

    refreshIcon(nodeId);
  }

  // region Slot methods
  /**
   * Attempt to assign a slot to node with nodeId
   * @return -1 indicate success insertion, other signify a return of replaced node id
   */
  public int setSlotId(MarkerSlot slot, int nodeId) {
    // Only an occupant above zero counts as displaced. Example: MAIN holds 7, and setSlotId(MAIN,
    // 9) stores 9, refreshes 7 so it loses the main style, refreshes 9, and returns 7. An empty
    // slot (-1) returns -1 after refreshing only the new node.
    if (getSlotId(slot) > 0) {
      int orgNodeId = getSlotId(slot);
      slotIds.put(slot, nodeId);

      // Refresh org icon and the new icon
      refreshIcon(orgNodeId);
      refreshIcon(nodeId);
      return orgNodeId;
    }

    slotIds.put(slot, nodeId);
    refreshIcon(nodeId);

    return -1;
  }

  // endregion

  // region Helper methods
  public NodeMarker updateNode(Node node) {
    // Swaps the node data inside the stored marker without touching the map marker or its icon; an
    // unknown id returns null.
    if (hasNode(node.getId())) {
      NodeMarker nm = store.getById(node.getId());
      nm.setNode(node);
      return store.getById(node.getId());
    }

    return null;
  }

  // region Searching
  /**
   *
   * @param coord             any coordinate
   * @param allowedMarkerIds  a list of integers for markers which NodeMarkerManager would allow to search
   * @return                  NodeIdDistance object
   */
  public NodeIdDistance findNearest(LatLng coord, List<Integer> allowedMarkerIds) {
    // Both points go into Location objects so that distanceTo gives the distance in metres between
    // coord and each marker's position.
    Location locationA = new Location("locationA");
    locationA.setLatitude(coord.getLatitude());
    locationA.setLongitude(coord.getLongitude());

    NodeMarker[] allNodeMarkers = getAllMarkers();

    // Any finite distance beats Double.MAX_VALUE. With no eligible markers, the result is id -1
    // with distance Double.MAX_VALUE.
    double lowestDistance = Double.MAX_VALUE;
    double dist;
    int nodeId = -1;

    for (NodeMarker nodeMarker: allNodeMarkers) {
      // If limit by allowedMarkerIds, it will skip when it didn't exist in allowedMarkerIds
      if (allowedMarkerIds != null) {
        if (!allowedMarkerIds.contains(nodeMarker.getNode().getId())) {
          continue;
        }
      }
      LatLng arg = nodeMarker.getMarker().getPosition();
      Location locationB = new Location("locationB");
      locationB.setLatitude(arg.getLatitude());
      locationB.setLongitude(arg.getLongitude());
      dist = locationA.distanceTo(locationB);
      if (lowestDistance < 0) {
        lowestDistance = dist;
        nodeId = nodeMarker.getNode().getId();
      } else {
        // The comparison is strict, so on a tie the marker met earlier in iteration order is kept.
        if (lowestDistance > dist) {
          lowestDistance = dist;
          nodeId = nodeMarker.getNode().getId();
        }
      }
    }

    NodeIdDistance nodeIdDistance = new NodeIdDistance(nodeId, lowestDistance);

    return nodeIdDistance;
  }

  public NodeMarker getMarkerById(int nodeId) {
    if (nodeId <= 0) {
      return null;
    }
    return store.getById(nodeId);
  }

  public MarkerIndex getStore() { return this.store; }

  public int getIdByMarker(Marker marker) {
    // Linear scan comparing each managed marker with equals; returns -1 when the marker is not
    // managed here.
    NodeMarker[] allSMs = getAllMarkers();
    for (NodeMarker sm : allSMs) {
      if (marker.equals(sm.getMarker())) {
        return sm.getNode().getId();
      }
    }

    return -1;
  }

  public int getSlotId(MarkerSlot slot) {
    // A slot never set returns -1; the constructor seeds all four slots with -1.
    return slotIds.getOrDefault(slot, -1);
  }

  public Set<Integer> getNodeIds() {
    return store.keys();
  }

  public Set<Integer> getActiveIds() {
    // Empty slots add -1 to the result, and only the highlight and interchange groups are counted,
    // not the previous or next line groups.
    Set<Integer> activeNodeIds = new HashSet<>();

    // Slot
    activeNodeIds.add(getSlotId(MarkerSlot.MAIN_INDEX));
    activeNodeIds.add(getSlotId(MarkerSlot.ON_FOCUS_INDEX));
    activeNodeIds.add(getSlotId(MarkerSlot.START_INDEX));
    activeNodeIds.add(getSlotId(MarkerSlot.STOP_INDEX));

    // Group
    activeNodeIds.addAll(getGroupIds(MarkerGroup.HIGHLIGHT_INDEX));
    activeNodeIds.addAll(getGroupIds(MarkerGroup.INTERCHANGE_INDEX));

    return activeNodeIds;
  }

  public Set<Integer> getGroupIds(MarkerGroup group) {
    // Returns the live membership set, so a caller's changes alter the group; an unknown group
    // gets a new empty set that is not stored.
    Set<Integer> nodeIds = groupIds.get(group);
    if (nodeIds != null) {
      return nodeIds;
    }

    return new HashSet<>();
  }

  public NodeMarker addMarker(Node node, MapController map, boolean visible) {

    // Returns null without touching the map when there is no map, the id is not positive, or the
    // node already has a marker.
    if(map == null) {
      return null;
    }

    int nodeId = node.getId();

    // Validate
    if (nodeId <= 0) {
      return null;
    }

    if (hasNode(nodeId)) {
      return null;
    }

    // The starting options come from the shared icon set; registerMarker then refreshes the icon
    // for the node's current slot or group.
    MarkerOptions mo = iconSets.createNodeOptions(node);
    mo.visible(visible);

    // Add the marker to the map
    Marker marker = map.addMarker(mo);

    NodeMarker sm = new NodeMarker(node, marker);

    return registerMarker(sm);
  }

  public boolean containsMarker(Marker marker) {
    NodeMarker[] allSMs = getAllMarkers();
    for (NodeMarker sm : allSMs) {
      if (marker.equals(sm.getMarker())) {
        return true;
      }
    }

    return false;
  }

  public boolean hasNode(int nodeId) {
    if (store.containsId(nodeId)) {
      return true;
    }

    return false;
  }

  public boolean isActiveId(int nodeId) {
    // Any id held in the store yields false here, so true comes only for an id found in a slot or
    // in the highlight or interchange group that has no stored marker.
    if (isStored(nodeId)) {
      return false;
    }

    Set<Integer> ids = getActiveIds();
    return ids.contains(nodeId);
  }

  public boolean isStored(int nodeId) {
    if (nodeId <= 0) {
      return false;
    }

    return store.containsId(nodeId);
  }

  // endregion

  // region Node marker UI methods
  public void hideAll() {
    // Only hides each map marker; the NodeMarker visible flags and the store are left as they are.
    Collection<NodeMarker> ids = this.store.getAll();
    for (NodeMarker nodeMarker : ids) {
      nodeMarker.getMarker().setVisible(false);
    }
  }

  public void removeMarker(int nodeId) {
    if (nodeId <= 0) {
      return;
    }

    // Contain node check
    if (!hasNode(nodeId)) {
      return;
    }

    // Removed marker
    NodeMarker sm = getMarkerById(nodeId);
    if (sm != null) {
      if (sm.getMarker() != null) {
        sm.getMarker().remove();
      }
    }

    // Remove NodeMarker from repository
    store.remove(nodeId);
  }

  public void refreshNonMainMarkers() {
    NodeMarker[] allSMs = getAllMarkers();
    for (NodeMarker sm : allSMs) {
      // Skips the node in the main slot; every other stored marker has its icon chosen again by
      // updateIcon.
      if (getSlotId(MarkerSlot.MAIN_INDEX) == sm.getNode().getId()) {
        continue;
      }

      refreshIcon(sm.getNode().getId());
    }
  }

  public void updateIcon(NodeMarker sm) {
    // Picks one style and returns after the first match. The order is: main slot, start, stop,
    // then the groups in interchange, next line, previous line, highlight order, then the default
    // sub icon. Example: a node in both the interchange and highlight groups gets the interchange
    // style.
    String iconUrl;
    Node node = sm.getNode();

    // When present, the node's IxvoToType supplies the icon URLs in place of the node's own.
    IxvoToType ixvoToType = node.getIxvoToType();

    // A fresh factory per call, so a downloaded bitmap lands here rather than in the shared
    // iconSets.
    MarkerIconFactory iconSet = new MarkerIconFactory();

    int nodeId = node.getId();

    // Start update if in slot
    if (getSlotId(MarkerSlot.MAIN_INDEX) == nodeId) {
      if (ixvoToType != null) {
        iconUrl = ixvoToType.getMarkerIconMainUrl();
      } else {
        iconUrl = node.getIconMainUrl();
      }

      // A missing or blank URL skips the download and applies the shared iconSets style for the
      // main slot.
      if (iconUrl == null || iconUrl.trim().isEmpty()) {
        iconSets.applyStationStyle(MarkerSlot.MAIN_INDEX, sm);
      } else {
        loadSlotIcon(MarkerSlot.MAIN_INDEX, iconSet, sm, iconUrl);
      }

      return;
    }

    // Start and stop use shared styles only, with no download; the inner main check cannot match
    // here, since a main node already returned above.
    if (getSlotId(MarkerSlot.START_INDEX) == nodeId) {
      // Must not be main too
      if (!(getSlotId(MarkerSlot.MAIN_INDEX) == nodeId)) {
        iconSets.applyStationStyle(MarkerSlot.START_INDEX, sm);

        // Early exit
        return;
      }

    }

    if (getSlotId(MarkerSlot.STOP_INDEX) == nodeId) {
      // Must not be main too
      if (!(getSlotId(MarkerSlot.MAIN_INDEX) == nodeId)) {
        iconSets.applyStationStyle(MarkerSlot.STOP_INDEX, sm);

        // Early exit
        return;
      }
    }

    // Stops on focus
    if (getSlotId(MarkerSlot.ON_FOCUS_INDEX) == nodeId) {
      // Must not be main too
      if (!(getSlotId(MarkerSlot.MAIN_INDEX) == nodeId)) {
      }
    }

    // Start update if in group
    MarkerGroup[] groups = new MarkerGroup[]{
        MarkerGroup.INTERCHANGE_INDEX,
        MarkerGroup.NEXT_LINE_INDEX,
        MarkerGroup.PREVIOUS_LINE_INDEX,
        MarkerGroup.HIGHLIGHT_INDEX
    };

    for (MarkerGroup i : groups) {
      Set<Integer> ids = getGroupIds(i);
      for (int id : ids) {
        if (id == nodeId) {
          if (ixvoToType != null) {
            // Every group uses the medium icon URL; the group only decides which line style
            // applyLineIcon or loadGroupIcon applies.
            iconUrl = ixvoToType.getMarkerIconMedUrl();
          } else {
            iconUrl = node.getIconMedUrl();
          }

          if (iconUrl == null || iconUrl.trim().isEmpty()) {
            iconSets.applyLineIcon(i, sm.getMarker());
          } else {
            loadGroupIcon(i, iconSet, sm, iconUrl);
          }

          return;
        }
      }
    }

    // Default icon
    if (ixvoToType != null) {
      iconUrl = ixvoToType.getMarkerIconSubUrl();
    } else {
      iconUrl = node.getIconSubUrl();
    }

    // Nodes with no slot or group fall through to the sub icon; a blank URL uses the shared
    // default icon.
    if (iconUrl == null || iconUrl.trim().isEmpty()) {
      iconSets.applyDefaultIcon(sm);
    } else {
      loadSlotIcon(null, iconSet, sm, iconUrl);
    }
  }

  /**
   * Attempt to refresh the node icon for representing node with id parameter
   * @param nodeId id of the node whose icon is refreshed
   */
  public void refreshIcon(int nodeId) {
    // Invalid id
    if (nodeId <= 0) {
      return;
    }

    // Contain node check
    if (hasNode(nodeId)) {
      NodeMarker sm = getMarkerById(nodeId);
      updateIcon(sm);
    } else {
      // Unknown ids are only logged, so roles can be assigned before a node's marker exists;
      // registerMarker refreshes the node once it is added.
      Logger.debug("Node not exist! Fail to assign proper icon node id: %s", nodeId);
    }
  }

  public void applyGroupBitmap(MarkerGroup slot, Bitmap bitmap, MarkerIconFactory iconSet) {

    // Each group writes its own icon in the given factory; unlike applyIconBitmap there is no null
    // handling, and switching on a null group throws NullPointerException.
    switch (slot) {
      case HIGHLIGHT_INDEX:
        iconSet.getHighlightIcon().setBitmap(bitmap);
        break;
      case PREVIOUS_LINE_INDEX:
        iconSet.getPreviousLineIcon().setBitmap(bitmap);
        break;
      case NEXT_LINE_INDEX:
        iconSet.getNextLineIcon().setBitmap(bitmap);
        break;
      case INTERCHANGE_INDEX:
        iconSet.getInterchangeIcon().setBitmap(bitmap);
        break;
    }
  }

  // endregion
  // endregion

  // region Enum & Static subclasses

  public enum MarkerSlot {
    MAIN_INDEX(1),
    START_INDEX(2),
    STOP_INDEX(3),
    ON_FOCUS_INDEX(4);

    private final int value;
    MarkerSlot(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum MarkerGroup {
    HIGHLIGHT_INDEX(11),
    PREVIOUS_LINE_INDEX(12),
    NEXT_LINE_INDEX(13),
    INTERCHANGE_INDEX(14);

    private final int value;
    MarkerGroup(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
