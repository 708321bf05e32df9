/*
 * Pairs two map markers for one vehicle and keeps them moving, fading and being removed together.
 * The entity marker carries the title, tag and info window, and the azimuth marker carries the
 * heading rotation. The icon descriptors applied last are stored alongside the markers. Removal is
 * posted to the main looper, and moves go to MarkerAnimator as one list so both markers travel to
 * the same position.
 */
package app.map.marker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvitix.transitia.model.object.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.xms.g.maps.model.BitmapDescriptor;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;

import app.marker.animation.AnimationCallbacks;
import app.marker.animation.MarkerAnimator;

public class VehicleMarker {
    public Vehicle vehicle;
    private Marker entityMarker;
    private Marker azimuthMarker;
    private BitmapDescriptor entityIcon;
    private BitmapDescriptor azimuthIcon;

    public enum MarkerKind {
        ENTITY,
        AZIMUTH
    }

    public VehicleMarker(Vehicle vehicle, Marker entityMarker, Marker azimuthMarker) {
        this.vehicle = vehicle;
        this.entityMarker = entityMarker;
        this.azimuthMarker = azimuthMarker;
    }

    private void removeMarkers() {
        this.entityMarker.remove();
        this.azimuthMarker.remove();
    }

    public Marker getAzimuthMarker() {
        return azimuthMarker;
    }

    public Marker getEntityMarker() {
        return entityMarker;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void removeLater() {
        // Posting to the main looper runs the marker removal on the main thread whichever thread
        // calls this, after the work already queued there.
        new Handler(Looper.getMainLooper()).post(this::removeMarkers);
    }

    public void setAzimuthIcon(BitmapDescriptor azimuthIcon) {
        this.azimuthIcon = azimuthIcon;
        this.azimuthMarker.setIcon(azimuthIcon);
    }

    public void setEntityIcon(BitmapDescriptor entityIcon) {
        this.entityIcon = entityIcon;
        this.entityMarker.setIcon(entityIcon);
    }

    public void setIcons(BitmapDescriptor entityIcon, BitmapDescriptor azimuthIcon) {
        setEntityIcon(entityIcon);
        setAzimuthIcon(azimuthIcon);
    }

    public void setAlpha(float opacity) {
        this.entityMarker.setAlpha(opacity);
        this.azimuthMarker.setAlpha(opacity);
    }

    public void setPosition(LatLng position) {
        this.entityMarker.setPosition(position);
        this.azimuthMarker.setPosition(position);
    }

    public void setTag(Object o) {
        if (o != null) {
            // targetModified is true when the new tag equals the old one. Only a changed tag on an
            // open info window triggers hide then show, which redraws the window from the new tag.
            // A null tag is ignored and the old tag stays in place.
            boolean targetModified = o.equals(this.entityMarker.getTag());
            this.entityMarker.setTag(o);
            if (!targetModified && this.entityMarker.isInfoWindowShown()) {
                this.entityMarker.hideInfoWindow();
                this.entityMarker.showInfoWindow();
            }
        }
    }

    public void setTitle(String title) {
        // TextUtils.equals treats two nulls as equal, so clearing a title that is already null
        // does not reopen the window.
        boolean targetModified = TextUtils.equals(this.entityMarker.getTitle(), title);
        this.entityMarker.setTitle(title);
        if (!targetModified && this.entityMarker.isInfoWindowShown()) {
            this.entityMarker.hideInfoWindow();
            this.entityMarker.showInfoWindow();
        }
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void animateMove(LatLng toPosition, float toRotation, long duration) {
        // Rotation is applied at once, before the move starts, so only position is animated. Only
        // the azimuth marker turns; VehicleMarkerManager creates the entity marker with rotation
        // 0.
        this.azimuthMarker.setRotation(toRotation);
        List<Marker> markers = new ArrayList<>();
        markers.add(this.azimuthMarker);
        markers.add(this.entityMarker);
        AnimationCallbacks.AnimationCallback callback = new AnimationCallbacks.AnimationCallback();
        MarkerAnimator.INSTANCE.animateMarkers(markers, toPosition, duration, callback);
    }
}
