package com.obvitix.transitia.model.object.direction;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.NodeSequence;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import drawing.ColoredPolyline;

/**
 * One route found by a direction search: its legs in travel order.
 */
@org.parceler.Parcel(org.parceler.Parcel.Serialization.BEAN)
public class DirectionRoute {

    @SerializedName("objects")
    private List<DirectionRouteObject> directionRouteObjects;

    public List<DirectionRouteObject> getDirectionRouteObjects() {
        if (directionRouteObjects == null) {
            directionRouteObjects = new ArrayList<>();
        }
        return directionRouteObjects;
    }

    public void setDirectionRouteObjects(List<DirectionRouteObject> directionRouteObjects) {
        this.directionRouteObjects = directionRouteObjects;
    }

    /** Number of stops along the whole route, legs' shared end stops counted once per leg. */
    public int nodeCount() {
        int count = 0;
        for (DirectionRouteObject object : getDirectionRouteObjects()) {
            count += object.getNodeSequences().size();
        }
        return count;
    }

    /** The whole route as one line through every stop and its arc polyline. */
    public PolylineOptions getPolylineOptions() {
        PolylineOptions options = new PolylineOptions();
        for (DirectionRouteObject object : getDirectionRouteObjects()) {
            options.addAll(legPoints(object));
        }
        return options;
    }

    /** One line per leg, in its network's colour; walks and networks without a theme are grey. */
    public List<ColoredPolyline> getPathColors() {
        List<ColoredPolyline> lines = new ArrayList<>();
        for (DirectionRouteObject object : getDirectionRouteObjects()) {
            int color = Color.GRAY;
            Network network = object.getNetwork();
            if (object.getMode() == DirectionRouteObject.Mode.VEHICLE && network != null && network.getTheme() != null) {
                color = network.getTheme().getPrimaryColor();
            }
            lines.add(new ColoredPolyline(legPoints(object), color));
        }
        return lines;
    }

    private static List<LatLng> legPoints(DirectionRouteObject object) {
        List<LatLng> points = new ArrayList<>();
        List<NodeSequence> sequences = object.getNodeSequences();
        for (int i = 0; i < sequences.size(); i++) {
            // The last stop's arc leads past the leg, so only its position is taken.
            points.addAll(sequences.get(i).getPathCoor(i < sequences.size() - 1));
        }
        return points;
    }
}
