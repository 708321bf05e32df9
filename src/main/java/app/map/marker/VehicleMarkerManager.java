/*
 * Keeps the live set of vehicle markers keyed by positive vehicle id and brings it in line with
 * each batch of vehicle data. syncVehicles decides visibility from the favourites map and sends
 * each vehicle through addVehicle, which updates known ids in place with or without animation.
 * When animation is on, it also removes ids missing from the batch. Icons come from the shared
 * iconFactory, whose entity and azimuth factories get network-wide sizes and images from
 * applyNetworkIcons. Vehicles with their own icon URLs get a separate MarkerIconFactory per load,
 * so their sizes and bitmaps leave the shared ones untouched. Bitmaps arrive asynchronously
 * through Glide and are applied to markers in the completion callbacks.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;

import app.map.MapController;
import logging.Logger;
import app.map.infowindow.VehicleInfoWindowData;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 車両マーカーの管理を行うクラスです。
 */
public class VehicleMarkerManager {
    Context context;
    /**
     * This is a ConcurrentHashMap, so removeAll can iterate its key-set view while removeVehicle
     * deletes from it without ConcurrentModificationException. The map is raw, so each value is
     * cast to VehicleMarker when read.
     */
    private Map markers = new ConcurrentHashMap<Integer, VehicleMarker>();
    /**
     * Shared by every vehicle of this manager. applyNetworkIcons sets its sizes and bitmaps, and
     * applyIcons draws its descriptors as each vehicle's first icons.
     */
    public MarkerIconFactory iconFactory = new MarkerIconFactory();

    /**
     * 新しいインスタンスを作成します。
     */
    public VehicleMarkerManager(Context context) {
        this.context = context;
    }

    private MarkerOptions createAzimuthOptions(Vehicle vehicle) {
        // The marker is flat, so its heading rotation stays fixed to the map surface. It is
        // centred on the vehicle position at z-index 3, below the entity marker. No icon is set
        // here; applyIcons supplies it.
        MarkerOptions azimuthMarkerOptions = new MarkerOptions().position(vehicle.getLatLng())
                .zIndex(3f)
                .anchor(0.5f, 0.5f)
                .infoWindowAnchor(0.5f, 0.2f)
                .flat(true)
                .alpha(vehicle.getOpacity())
                .rotation(vehicle.getAzimuth());
        return azimuthMarkerOptions;
    }

    private MarkerOptions createEntityOptions(Vehicle vehicle, String timeMessage) {
        // The marker is not flat and has rotation 0, so the entity icon stays upright on screen
        // while the azimuth marker turns. Only this marker carries the title, built here from the
        // raw timeMessage.
        MarkerOptions entityMarkerOptions = new MarkerOptions().position(vehicle.getLatLng())
                .zIndex(4f)
                .anchor(0.5f, 0.5f)// 0.5f is a center
                .infoWindowAnchor(0.5f, 0.2f)
                .title(createTitle(vehicle, timeMessage))
                .flat(false)
                .alpha(vehicle.getOpacity())
                .rotation(0f);
        return entityMarkerOptions;
    }

    private Object createTag(Vehicle vehicle, String timeMessage) {
        return new VehicleInfoWindowData(vehicle, timeMessage);
    }

    private String createTitle(Vehicle vehicle, String timeMessage) {
        return vehicle.getName() + timeMessage;
    }

    private void loadAzimuthIcon(MarkerIconFactory iconFactory, String azimuthIconUrl, VehicleMarker vehicleMarker) {
        // Null and blank URLs are both logged and skipped, which leaves the icon already applied
        // by applyIcons.
        if (azimuthIconUrl == null) {
            Logger.warn("Azimuth Marker is null");
            return;
        }

        if (azimuthIconUrl.trim().isEmpty()) {
            Logger.warn("AzimuthImageUrl is empty");
            return;
        }
        // The vehicle's size id goes into the factory passed in, which applyIcons creates fresh
        // for each load. Its options then describe this vehicle's size instead of the network
        // size.
        if (vehicleMarker.getVehicle() != null)
            iconFactory.getAzimuthIcon().setSizeId( vehicleMarker.getVehicle().getIconAzimuthSizeId());

        BitmapFactory.Options options = iconFactory.getAzimuthIcon().getOptions();
        // fitCenter with override scales the downloaded image to fit inside the width and height
        // of the sized resource, keeping its aspect ratio.
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(options.outWidth, options.outHeight);

        Glide.with(context.getApplicationContext())
                .asBitmap()
                .apply(requestOptions)
                .load(azimuthIconUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // Glide calls this on the main thread once the bitmap is ready, so the
                        // marker can be restyled here.
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition transition) {
                        Logger.info("Entity Marker loaded");
                        // The bitmap replaces the drawable in this load's own factory, and the
                        // azimuth marker is then restyled from it. A failed load changes nothing.
                        iconFactory.getAzimuthIcon().setBitmap(bitmap);
                        iconFactory.applyVehicleStyle(VehicleMarker.MarkerKind.AZIMUTH, vehicleMarker.getAzimuthMarker());
                    }
                });

    }

    private void loadEntityIcon(MarkerIconFactory iconFactory, String entityIconUrl, VehicleMarker vehicleMarker) {
        if (entityIconUrl == null) {
            Logger.warn("Entity Marker is null");
            return;
        }

        if (entityIconUrl.trim().isEmpty()) {
            Logger.warn("EntityImageUrl is empty");
            return;
        }

        // Works like the azimuth path: a fresh factory takes the vehicle's entity size id, so the
        // request below is sized for this vehicle.
        if (vehicleMarker.getVehicle() != null)
            iconFactory.getEntityIcon().setSizeId( vehicleMarker.getVehicle().getIconEntitySizeId());

        BitmapFactory.Options options = iconFactory.getEntityIcon().getOptions();
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(options.outWidth, options.outHeight);

        Glide.with(context.getApplicationContext())
                .asBitmap()
                .apply(requestOptions)
                .load(entityIconUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition transition) {
                        Logger.info("Entity Marker loaded");
                        iconFactory.getEntityIcon().setBitmap(bitmap);
                        iconFactory.applyVehicleStyle(VehicleMarker.MarkerKind.ENTITY, vehicleMarker.getEntityMarker());
                    }
                });

    }
    /**
     * 時間メッセージなしで車両マーカーを更新します。
     *
     * @param vehicle            車両データ。
     * @param isAnimatedUpdating 車両アニメーションフラグ。
     */
    public void updateVehicleVisibility(Vehicle vehicle, boolean isAnimatedUpdating) {
        // Passes an empty time message to updateVehicle, which updates position, title and tag but
        // does not change visibility.
        updateVehicle(vehicle, "", isAnimatedUpdating);
    }

    /**
     * 車両マーカーを現在位置まで移動します。
     *
     * @param vehicleMarker 車両マーカー。
     * @param vehicle       車両データ。
     */
    public void moveVehicle(VehicleMarker vehicleMarker, Vehicle vehicle) {
        // Opacity changes at once, while position and azimuth are animated over the vehicle's own
        // move duration in milliseconds.
        vehicleMarker.setAlpha(vehicle.getOpacity());
        vehicleMarker.animateMove(vehicle.getLatLng(), vehicle.getAzimuth(),vehicle.getMoveAnimationMs());
    }

    /**
     * 車両マーカーのIDを取得します。
     *
     * @return IDセット。
     */
    public Set getVehicleIds() {
        // Returns the live key-set view of the map, not a copy, so it changes as markers are added
        // or removed.
        return markers.keySet();
    }

    /**
     * 指定されたIDの車両マーカーを取得します。
     *
     * @param id 車両ID。
     * @return 車両マーカー。
     */
    public VehicleMarker getMarker(int id) {
        // Ids of zero or below are never stored, so they return null without a lookup.
        if (id <= 0) {
            return null;
        }
        return (VehicleMarker) markers.get(id);
    }

    /**
     * 車両マーカーを追加します。
     *
     * @param vehicleMarker 車両マーカー。
     * @param isAnimatedUpdating 車両アニメーションフラグ。
     */
    public void addMarker(VehicleMarker vehicleMarker, Boolean isAnimatedUpdating) {
        Vehicle vehicle = vehicleMarker.getVehicle();
        int vehicleId = vehicle.getId();
        if (vehicleId <= 0) {
            return;
        }
        // A known id keeps its existing markers: the stored entry is updated from this vehicle,
        // and the passed-in pair is not stored. In both cases the icons are refreshed afterwards.
        if (containsVehicle(vehicleId)) {
            updateVehicleVisibility(vehicle, isAnimatedUpdating);
        } else {
            markers.put(vehicleId, vehicleMarker);
        }
        refreshIcons(vehicleId);
    }

    /**
     * 車両マーカーを追加します。
     *
     * @param vehicle     車両データ。
     * @param timeMessage 時間メッセージ。
     * @param mapInstance マップコントローラー。
     * @param isVisible   可視性フラグ。
     * @param isAnimatedUpdating  車両アニメーションフラグ。
     */
    public VehicleMarker addVehicle(Vehicle vehicle, String timeMessage, MapController mapInstance, Boolean isVisible, Boolean isAnimatedUpdating) {
        int vehicleId = vehicle.getId();
        if (vehicleId <= 0) {
            return null;
        }
        // A known vehicle is updated in place and null is returned, as it is for an id of zero or
        // below. A non-null result therefore means new markers were added to the map.
        if (containsVehicle(vehicleId)) {
            updateVehicle(vehicle, timeMessage, isAnimatedUpdating);
            return null;
        }
        Marker entityMarker = mapInstance.addMarker(createEntityOptions(vehicle, timeMessage));
        // The tag holds the vehicle and the raw time message for the info window. Visibility is
        // set right after each marker is created.
        entityMarker.setTag(createTag(vehicle, timeMessage));
        this.iconFactory.setMarkerVisible(isVisible, entityMarker);

        Marker azimuthMarker = mapInstance.addMarker(createAzimuthOptions(vehicle));
        this.iconFactory.setMarkerVisible(isVisible, azimuthMarker);

        VehicleMarker vehicleMarker = new VehicleMarker(vehicle, entityMarker, azimuthMarker);
        // addMarker stores the pair, and refreshIcons then sets its first icons and starts any
        // per-vehicle downloads.
        addMarker(vehicleMarker, isAnimatedUpdating);
        return vehicleMarker;
    }

    /**
     * 車両マーカーを同期します。
     *
     * @param vehicles    車両の配列。
     * @param timeMessage 時間メッセージ。
     * @param mapInstance マップコントローラー。
     * @param isVisible   可視性フラグ。
     * @param isAnimatedUpdating  車両アニメーションフラグ。
     */
    public void syncVehicles(Vehicle[] vehicles, String timeMessage, MapController mapInstance, Boolean isVisible, Boolean isAnimatedUpdating, Map<Integer, Set<Integer>> favourites) {
        // newMarkerIds ends as the batch ids already on the map, and diffIds as the stored ids
        // absent from the batch. For example, stored {1,2,3} and batch {2,3,4} give newMarkerIds
        // {2,3} and diffIds {1}. diffIds is copied before the loop, so vehicle 4, added below, is
        // not counted.
        Set newMarkerIds = new HashSet();
        for (Vehicle vehicle : vehicles) {
            newMarkerIds.add(vehicle.getId());
        }

        Set previousIds = getVehicleIds();
        newMarkerIds.retainAll(previousIds);
        Set<Integer> diffIds = new HashSet<>();
        diffIds.addAll(previousIds);
        diffIds.removeAll(newMarkerIds);

        for (Vehicle vehicle : vehicles) {
            boolean visible = true;
            // Without a favourites map every vehicle is shown. With one, a vehicle is shown only
            // if its operator id maps to a set containing its id. For example, {7: {12}} shows
            // vehicle 12 of operator 7 and hides all others.
            if (favourites != null) {
                visible = false;
                if (favourites.containsKey(vehicle.getOpId())) {
                    Set<Integer> vids = favourites.get(vehicle.getOpId());
                    if (vids != null && vids.contains(vehicle.getId())) {
                        visible = true;
                    }
                }
            }

            if (visible) {
                addVehicle(vehicle, timeMessage, mapInstance, true, isAnimatedUpdating);
            } else {
                // Hidden vehicles are never animated. isVisible only takes effect when markers are
                // created; for a known id, addVehicle updates the vehicle without changing its
                // visibility.
                addVehicle(vehicle, timeMessage, mapInstance, false, false);
            }
        }

        // Stale markers are removed only on animated updates. Without animation, vehicles missing
        // from the batch stay on the map.
        if (isAnimatedUpdating)
            for (Integer diffId : diffIds) {
                removeVehicle(diffId);
            }
    }

    /**
     * 車両マーカーを同期します。
     *
     * @param vehicles    車両の配列。
     * @param timeMessage 時間メッセージ。
     * @param mapInstance マップコントローラー。
     * @param isAnimatedUpdating  車両アニメーションフラグ。
     */
    public void syncVehiclesSimple(Vehicle[] vehicles, String timeMessage, MapController mapInstance, boolean isAnimatedUpdating, Map<Integer, Set<Integer>> favourites) {
        // Visibility is still decided per vehicle from favourites inside syncVehicles.
        syncVehicles(vehicles, timeMessage, mapInstance, true, isAnimatedUpdating, favourites);
    }

    /**
     * 指定された車両IDの車両マーカーを含むかどうかを判断します。
     *
     * @param vehicleId 車両ID。
     * @return 指定された車両IDの車両マーカーを含む場合にはtrue、含まない場合にはfalse。
     */
    public Boolean containsVehicle(Integer vehicleId) {
        return markers.containsKey(vehicleId);
    }

    /**
     * すべての車両マーカーを削除します。
     */
    public void removeAll() {
        // Iterates the live key set while removeVehicle deletes from it, which the
        // ConcurrentHashMap iterator allows.
        Set ids = getVehicleIds();
        removeIds(ids);
    }

    /**
     * 指定された車両IDの車両マーカーを削除します。
     *
     * @param ids 車両ID。
     */
    public void removeIds(Set ids) {
        for (Object id : ids) {
            removeVehicle((Integer) id);
        }
    }

    /**
     * 指定されたIDの車両マーカーを削除します。
     *
     * @param id 車両のIDです。
     * @return 削除された場合は <code>true</code>。
     */
    public boolean removeVehicle(int id) {
        // The map entry is dropped at once, while the map markers disappear later on the main
        // thread through removeLater.
        if (containsVehicle(id)) {
            VehicleMarker vehicleMarker = (VehicleMarker) markers.get(id);
            if (vehicleMarker != null)
                vehicleMarker.removeLater();

            markers.remove(id);
            return true;
        }
        return false;
    }

    /**
     * 全車両のマーカーの表示状態を設定します。
     */
    public void setAllVisibility(boolean isVisible) {
        Set ids = getVehicleIds();
        for (Object id : ids) {
            VehicleMarker vehicleMarker = (VehicleMarker) markers.get((Integer) id);
            setMarkersVisibility(vehicleMarker, isVisible);
        }
    }

    /**
     * すべてのマーカーアイコンを更新します。
     */
    public void refreshAllIcons() {
        Set ids = getVehicleIds();
        for (Object id : ids) {
            refreshIcons((Integer) id);
        }

    }

    public void applyIcons( VehicleMarker vehicle) {

        // The shared factory's current entity and azimuth descriptors are applied first, so a
        // vehicle shows the network icon until any per-vehicle download completes.
        vehicle.setIcons(this.iconFactory.getEntityIcon().getDescriptor(), this.iconFactory.getAzimuthIcon().getDescriptor());

        Vehicle veh = vehicle.getVehicle();
        String azimuthIconUrl = veh.getIconAzimuthUrl();
        if (azimuthIconUrl != null && !azimuthIconUrl.trim().isEmpty()) {
            // A new factory per load keeps this vehicle's size id and bitmap out of the shared
            // iconFactory, which other vehicles still draw from.
            MarkerIconFactory iconFactory = new MarkerIconFactory();
            loadAzimuthIcon(iconFactory, azimuthIconUrl, vehicle);
        }
        String entityIconUrl = veh.getIconEntityUrl();
        if (entityIconUrl != null && !entityIconUrl.trim().isEmpty()) {
            MarkerIconFactory iconFactory = new MarkerIconFactory();
            loadEntityIcon(iconFactory, entityIconUrl, vehicle);
        }

    }

    /**
     * 指定されたIDの車両マーカーアイコンを更新します。
     *
     * @param id 車両ID。
     */
    public void refreshIcons(int id) {
        if (id <= 0) {
            return;
        }
        VehicleMarker vehicle = getMarker(id);

        if (vehicle == null) {
            return;
        }
        applyIcons(vehicle);

    }

    /**
     * 指定されたURLからアジムスマーカー画像をロードします。
     *
     * @param azimuthMarkerImageUrl アジムスマーカー画像のURLです。
     */
    public void loadAzimuthMarkerImage(String azimuthMarkerImageUrl) {
        // The URL must not be null, since trim is called on it; applyNetworkIcons checks for null
        // before calling.
        if (azimuthMarkerImageUrl.trim().isEmpty()) {
            Logger.warn("azimuthMarkerImageUrl is null");
            return;
        }

        // Sized from the shared azimuth factory, so applyNetworkIcons sets the size id before this
        // runs.
        BitmapFactory.Options options = iconFactory.getAzimuthIcon().getOptions();

        // Glideのリクエストオプションを設定します。
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(options.outWidth, options.outHeight);

        // Glideを使用して画像を読み込みます。
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .apply(requestOptions)
                .load(azimuthMarkerImageUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition transition) {
                        Logger.info("azimuthMarkerImageUrl loaded");
                        VehicleMarkerManager.this.iconFactory.getAzimuthIcon().setBitmap(bitmap);
                        // Once the shared bitmap changes, every stored vehicle is restyled through
                        // refreshAllIcons, which also restarts their per-vehicle downloads.
                        VehicleMarkerManager.this.refreshAllIcons();
                    }
                });
    }

    /**
     * 指定されたURLからエンティティマーカー画像をロードします。
     *
     * @param entityMarkerImageUrl エンティティマーカー画像のURLです。
     */
    public void loadEntityMarkerImage(String entityMarkerImageUrl) {
        if (entityMarkerImageUrl.trim().isEmpty()) {
            Logger.warn("entityMarkerImageUrl is empty");
            return;
        }

        BitmapFactory.Options options = iconFactory.getEntityIcon().getOptions();

        // Glideのリクエストオプションを設定します。
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(options.outWidth, options.outHeight);

        // Glideを使用して画像を読み込みます。
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .apply(requestOptions)
                .load(entityMarkerImageUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapLoaded((Bitmap) resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition transition) {
                        Logger.info("entityMarkerImageUrl loaded");
                        VehicleMarkerManager.this.iconFactory.getEntityIcon().setBitmap(bitmap);
                        VehicleMarkerManager.this.refreshAllIcons();
                    }
                });
    }

    /**
     * 指定された車両マーカーの表示設定を行います。
     *
     * @param vehicle 車両マーカーです。
     * @param visible 表示する場合は <code>true</code>、しない場合は <code>false</code>。
     */
    public void setMarkersVisibility(VehicleMarker vehicle, boolean visible) {
        this.iconFactory.setMarkerVisible(visible, vehicle.getEntityMarker());
        this.iconFactory.setMarkerVisible(visible, vehicle.getAzimuthMarker());
    }

    public void applyNetworkIcons(Network network) {

        // Size ids are set before the loads so each request is sized for the network's icons. A
        // null URL skips its load and leaves the previous shared bitmap in place.
        iconFactory.getAzimuthIcon().setSizeId( network.getIconAzimuthSizeId());
        iconFactory.getEntityIcon().setSizeId( network.getIconEntitySizeId());

        if (network.getIconEntityUrl() != null) {
            loadEntityMarkerImage(network.getIconEntityUrl());
        }

        if (network.getIconAzimuthUrl() != null) {
            loadAzimuthMarkerImage(network.getIconAzimuthUrl());
        }
    }

    /**
     * 指定された車両マーカーを更新します。
     *
     * @param vehicle     車両データ。
     * @param timeMessage 時間メッセージ。
     * @param isAnimatedUpdating  車両アニメーションフラグ。
     */
    public void updateVehicle(Vehicle vehicle, String timeMessage, boolean isAnimatedUpdating) {
        // Unknown vehicles are ignored; only addVehicle creates new markers.
        if (containsVehicle(vehicle.getId()) == false) {
            return;
        }
        VehicleMarker vehicleMarker = getMarker(vehicle.getId());
        if (vehicleMarker == null) {
            return;
        }
        // Animated updates move and rotate through moveVehicle. Otherwise the position jumps, and
        // the azimuth rotation and opacity stay as they were.
        if(isAnimatedUpdating){
            moveVehicle(vehicleMarker, vehicle);
        }else{
            vehicleMarker.setPosition(vehicle.getLatLng());
        }
        // The title formats timeMessage through the vehicleTimeMessage string resource, while the
        // tag keeps the raw timeMessage. setTitle and setTag reopen an open info window only when
        // the value changed.
        vehicleMarker.setTitle(createTitle(vehicle, context.getString(StringIds.vehicleTimeMessage, timeMessage)));
        vehicleMarker.setVehicle(vehicle);
        vehicleMarker.setTag(new VehicleInfoWindowData(vehicle, timeMessage));
    }
}
