/*
 * Fixed map defaults: one LatLng center and three PointF anchors. All three anchors have x 0.5,
 * and their y falls from 0.2 through 0.15 to 0.1.
 */
package app.feature;

import android.graphics.PointF;

import org.xms.g.maps.model.LatLng;

public abstract class MapAnchorConstants {
    public static final LatLng defaultCenter = new LatLng(13.764944, 100.5366778);
    public static final PointF TOP_ANCHOR = new PointF(0.5f, 0.2f);
    public static final PointF middleAnchor = new PointF(0.5f, 0.15f);
    public static final PointF BOTTOM_ANCHOR = new PointF(0.5f, 0.1f);
}
