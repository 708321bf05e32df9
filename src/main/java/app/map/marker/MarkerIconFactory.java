/*
 * Holds one IconFactory per marker role, each built from a fixed drawable with the application
 * context, and applies their descriptors, info-window anchors and z-indexes to map markers. Node
 * markers are styled through role enums from NodeMarkerManager and VehicleMarker, and the option
 * builders give every new node marker the default icon. The IconFactory instances are mutable
 * shared state: size ids and bitmaps set through the getters change what later apply calls draw.
 * Each MarkerIconFactory has its own set, so a fresh instance can carry different sizes without
 * affecting another.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.obvitix.transitia.DrawableIds;
import com.obvitix.transitia.model.object.node.Node;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;

import style.MarkerDrawables;
import app.feature.MapAnchorConstants;
import app.util.AppContextHolder;
import icon.IconFactory;

/**
 * マーカーアイコンを作成するためのファクトリーです。
 */
public class MarkerIconFactory {
    /**
     * Read from AppContextHolder at construction, so the holder must already hold a context before
     * any instance is created. The field initialisers below run in order and use it.
     */
    private final Context context = AppContextHolder.getContext();
    /**
     * Every factory is created eagerly when this object is built, whether or not its role is ever
     * drawn.
     */
    private final IconFactory defaultIcon = new IconFactory(MarkerDrawables.defaultNode, context);
    private final IconFactory previousLineIcon = new IconFactory(DrawableIds.previousLineNode, context);
    private final IconFactory nextLineIcon = new IconFactory(DrawableIds.nextLineNode, context);
    private final IconFactory mainIcon = new IconFactory(MarkerDrawables.mainNode, context);
    private final IconFactory startIcon = new IconFactory(MarkerDrawables.startNode, context);
    private final IconFactory stopIcon = new IconFactory(MarkerDrawables.stopNode, context);
    private final IconFactory interchangeIcon = new IconFactory(MarkerDrawables.interchangeNode, context);
    private final IconFactory highlightIcon = new IconFactory(DrawableIds.highlightNode, context);
    private final IconFactory entityIcon = new IconFactory(MarkerDrawables.vehicleEntity, context);
    private final IconFactory azimuthIcon = new IconFactory(MarkerDrawables.vehicleAzimuth, context);

    /**
     * アジムスアイコンファクトリーを取得します。
     *
     * @return アジムスアイコンファクトリー。
     */
    public IconFactory getAzimuthIcon() {
        return azimuthIcon;
    }

    /**
     * デフォルトアイコンファクトリーを取得します。
     *
     * @return デフォルトアイコンファクトリー。
     */
    public IconFactory getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * ノードオプションオブジェクトを作成します。
     *
     * @param node ノード。
     * @return マーカーオプション。
     */
    public MarkerOptions createNodeOptions(Node node) {
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the node's coordinate. Z-index 1
        // keeps plain nodes below station markers (5), vehicle entity markers (4) and azimuth
        // markers (3).
        MarkerOptions markerOptions = new MarkerOptions()
                .position(node.getLatLng())
                .icon(defaultIcon.getDescriptor())
                .anchor(0.5f, 1.0f)
                .zIndex(1.0f);

        // The info window opens at the shared TOP_ANCHOR point. applyStationStyle later moves only
        // the main station to BOTTOM_ANCHOR.
        return markerOptions.infoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y)
                .title(node.getName());
    }

    /**
     * マーカーオプションオブジェクトを作成します。
     *
     * @param position 位置。
     * @param title    タイトル。
     * @return マーカーオプション。
     */
    public MarkerOptions createMarkerOptions(LatLng position, String title) {
        // Uses the same defaults as createNodeOptions, for callers that have a bare position and
        // title instead of a Node.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(position)
                .icon(defaultIcon.getDescriptor())
                .anchor(0.5f, 1.0f)
                .zIndex(1.0f);

        return markerOptions.infoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y)
                .title(title);
    }

    /**
     * Stopアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getStopIcon() {
        return stopIcon;
    }

    /**
     * Entityビークルアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getEntityIcon() {
        return entityIcon;
    }

    /**
     * ハイライトアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getHighlightIcon() {
        return highlightIcon;
    }

    /**
     * 乗換アイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getInterchangeIcon() {
        return interchangeIcon;
    }

    /**
     * メインアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getMainIcon() {
        return mainIcon;
    }

    /**
     * インデックスに基づいてラインアイコンオプションを取得します。
     *
     * @param index ラインマーカーインデックス。
     * @return BitmapFactory.Options.
     */
    public BitmapFactory.Options getLineIconOptions(NodeMarkerManager.MarkerGroup index) {
        // Only highlight, previous-line and next-line have their own options here.
        // INTERCHANGE_INDEX and every other group get the default icon's options. A null group
        // throws NullPointerException in the switch.
        BitmapFactory.Options options;
        switch (index) {
            case HIGHLIGHT_INDEX:
                options = highlightIcon.getOptions();
                break;
            case PREVIOUS_LINE_INDEX:
                options = previousLineIcon.getOptions();
                break;
            case NEXT_LINE_INDEX:
                options = nextLineIcon.getOptions();
                break;
            case INTERCHANGE_INDEX:
                options = defaultIcon.getOptions();
                break;
            default:
                options = defaultIcon.getOptions();
        }
        return options;
    }

    /**
     * インデックスに基づいて駅アイコンオプションを取得します。
     *
     * @param index ステーションインデックス。
     * @return BitmapFactory.Options.
     */
    public BitmapFactory.Options getStationIconOptions(NodeMarkerManager.MarkerSlot index) {
        // Main, start and stop slots have their own options. ON_FOCUS_INDEX and any other slot use
        // the default icon's options. A null slot throws in the switch, whereas applyStationStyle
        // handles null.
        BitmapFactory.Options options;
        switch (index) {
            case MAIN_INDEX:
                options = mainIcon.getOptions();
                break;
            case START_INDEX:
                options = startIcon.getOptions();
                break;
            case STOP_INDEX:
                options = stopIcon.getOptions();
                break;
            case ON_FOCUS_INDEX:
                options = defaultIcon.getOptions();
                break;
            default:
                options = defaultIcon.getOptions();
        }
        return options;
    }

    /**
     * 次のラインアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getNextLineIcon() {
        return nextLineIcon;
    }

    /**
     * 前のラインアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getPreviousLineIcon() {
        return previousLineIcon;
    }

    /**
     * スタートアイコンファクトリーを取得します。
     *
     * @return IconFactory.
     */
    public IconFactory getStartIcon() {
        return startIcon;
    }

    /**
     * メインアイコンのサイズを更新します。
     *
     * @param index ステーションインデックス。
     * @param node  ノード。
     */
    public void updateMainIconSize(NodeMarkerManager.MarkerSlot index, Node node) {
        // A null slot is ignored, and only MAIN_INDEX changes anything. It copies the node's
        // main-icon size id into the shared main factory, which every later main-station icon then
        // uses.
        if (index == null) {
            return;
        }

        switch (index) {
            case MAIN_INDEX:
                mainIcon.setSizeId(node.getIconMainSizeId());
        }
    }

    /**
     * デフォルトアイコンを適用します。
     *
     * @param nodeMarker ノードマーカー。
     */
    public void applyDefaultIcon(NodeMarker nodeMarker) {
        applyIcon(nodeMarker, defaultIcon);
    }

    /**
     * 適用するアイコンを変更します。
     *
     * @param nodeMarker ノードマーカー。
     * @param icon       IconFactory.
     */
    public void applyIcon(NodeMarker nodeMarker, IconFactory icon) {
        // Resets the info-window anchor to TOP_ANCHOR and the z-index to 1 along with the icon.
        // This undoes any raised z-index or bottom anchor set by a station style.
        Marker marker = nodeMarker.getMarker();
        marker.setIcon(icon.getDescriptor());
        marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
        marker.setZIndex(1.0f);
    }

    /**
     * ラインアイコンを適用します。
     *
     * @param index  マーカーインデックス。
     * @param marker マーカー。
     */
    public void applyLineIcon(NodeMarkerManager.MarkerGroup index, Marker marker) {
        // Every branch sets z-index 1 and leaves the info-window anchor as it was. A null group
        // throws in the switch.
        switch (index) {
            case HIGHLIGHT_INDEX:
                marker.setIcon(highlightIcon.getDescriptor());
                marker.setZIndex(1.0f);
                return;
            case PREVIOUS_LINE_INDEX:
                marker.setIcon(previousLineIcon.getDescriptor());
                marker.setZIndex(1.0f);
                return;
            case NEXT_LINE_INDEX:
                marker.setIcon(nextLineIcon.getDescriptor());
                marker.setZIndex(1.0f);
                return;
            case INTERCHANGE_INDEX:
                marker.setIcon(interchangeIcon.getDescriptor());
                marker.setZIndex(1.0f);
                return;
            default:
                marker.setIcon(defaultIcon.getDescriptor());
                marker.setZIndex(1.0f);
        }
    }

    /**
     * Stationスタイルを適用します。
     *
     * @param index      マーカーインデックス。
     * @param nodeMarker ノードマーカー。
     */
    public void applyStationStyle(NodeMarkerManager.MarkerSlot index, NodeMarker nodeMarker) {

        // Visibility is read first and restored at the end. The marker is forced visible only
        // while its icon, anchor and z-index change, so a hidden marker stays hidden afterwards.
        Marker marker = nodeMarker.getMarker();
        boolean isVisible = marker.isVisible();
        marker.setVisible(true);
        // No slot means a plain node: default icon, top anchor and z-index 1.
        if (index == null) {
            marker.setIcon(defaultIcon.getDescriptor());
            marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
            marker.setZIndex(1.0f);

        } else {
            switch (index) {
                // Only the main station opens its info window at BOTTOM_ANCHOR. Main, start, stop
                // and focused nodes all rise to z-index 5, above plain nodes at 1.
                case MAIN_INDEX:
                    marker.setIcon(mainIcon.getDescriptor());
                    marker.setInfoWindowAnchor(MapAnchorConstants.BOTTOM_ANCHOR.x, MapAnchorConstants.BOTTOM_ANCHOR.y);
                    marker.setZIndex(5.0f);
                    break;
                case START_INDEX:
                    marker.setIcon(startIcon.getDescriptor());
                    marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
                    marker.setZIndex(5.0f);
                    break;
                case STOP_INDEX:
                    marker.setIcon(stopIcon.getDescriptor());
                    marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
                    marker.setZIndex(5.0f);
                    break;
                case ON_FOCUS_INDEX:
                    marker.setIcon(defaultIcon.getDescriptor());
                    marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
                    marker.setZIndex(5.0f);
                    break;
                // Any slot not listed falls back to the plain-node look, including z-index 1.
                default:
                    marker.setIcon(defaultIcon.getDescriptor());
                    marker.setInfoWindowAnchor(MapAnchorConstants.TOP_ANCHOR.x, MapAnchorConstants.TOP_ANCHOR.y);
                    marker.setZIndex(1.0f);
                    break;
            }
        }
        marker.setVisible(isVisible);

    }

    /**
     * Vehicleスタイルを適用します。
     *
     * @param index  マーカーインデックス。
     * @param marker マーカー。
     */
    public void applyVehicleStyle(VehicleMarker.MarkerKind index, Marker marker) {
        // The entity sits at z-index 4, above the rotated azimuth marker at 3. This is the same
        // order the vehicle manager creates them with, so the entity icon is drawn on top. A null
        // kind throws in the switch.
        switch (index) {
            case ENTITY:
                marker.setIcon(entityIcon.getDescriptor());
                marker.setZIndex(4.0f);
                break;
            case AZIMUTH:
                marker.setIcon(azimuthIcon.getDescriptor());
                marker.setZIndex(3.0f);
                break;
        }
    }

    /**
     * マーカーの可視性を設定します。
     *
     * @param state  マーカーの可視状態。
     * @param marker マーカー。
     */
    public void setMarkerVisible(boolean state, Marker marker) {
        marker.setVisible(state);
    }
}
