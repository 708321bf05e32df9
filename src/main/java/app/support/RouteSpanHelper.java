/*
 * Renders transit routes and single lines into a TextView as spannable text, where each leg shows
 * an inline icon span followed by its network name. The text is drawn first with bundled fallback
 * icons and then redrawn each time a remote icon arrives through Picasso, so the view updates once
 * per finished download. Downloaded icons are collected, for each loadRouteIcons call, in a map
 * keyed by layer id that buildRouteText consults on every rebuild. Download targets wait in a
 * shared static set until their callback fires.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvitix.transitia.DrawableRes;
import com.obvitix.transitia.ResourceIdsA;
import com.obvitix.transitia.ResourceIdsB;
import com.obvitix.transitia.model.object.direction.DirectionRoute;
import com.obvitix.transitia.model.object.direction.DirectionRouteObject;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.text.SpannableBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class RouteSpanHelper {

    // Picasso keeps only weak references to targets, so pending targets are held here until they finish.
    private static final Set<Target> pendingTargets = new HashSet<>();

    /**
     * Adds the target to pendingTargets and returns it, so it can be passed inline to into(). Each
     * finishing callback removes it again.
     */
    private static Target holdTarget(Target target) {
        pendingTargets.add(target);
        return target;
    }

    /**
     * Called from download callbacks to redraw the whole route with the current icon map.
     */
    static void renderRouteText(Context context, DirectionRoute directionRoute, Map<Integer, Drawable> bitmapMap, TextView textView) {
        buildRouteText(context, directionRoute, bitmapMap, textView);
    }

    /**
     * ALIGN_BOTTOM lines the icon up with the bottom of the surrounding line rather than the text
     * baseline.
     */
    private static ImageSpan createImageSpan(Drawable drawable) {
        return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    /**
     * Draws the route at once with fallback icons. Then, for each leg that has both a layer and a
     * network, it either stores the default layer icon (when there is no URL) or starts a
     * download, and every stored icon triggers a full redraw. A null route leaves the view
     * untouched.
     */
    public static void loadRouteIcons(Context context, DirectionRoute directionRoute, TextView texView) {
        if(directionRoute == null) {
            return;
        }
        // Every callback from this call captures this map, so icons from earlier downloads survive
        // later redraws; a new call starts again from an empty map.
        Map<Integer, Drawable> bitmapMap = new HashMap<>();
        buildRouteText(context, directionRoute, bitmapMap, texView);
        for(DirectionRouteObject directionRouteObject : directionRoute.getDirectionRouteObjects()) {
            Layer layer = directionRouteObject.getLayer();
            Network network = directionRouteObject.getNetwork();
            if(layer == null || network == null) {
                continue;
            }
            String iconUrl = layer.getIconUrl();
            if(iconUrl == null || iconUrl.isEmpty()) {
                // A layer with no icon URL gets the bundled default layer icon, keyed by its id,
                // so buildRouteText shows it instead of the generic route icon.
                Drawable bitmap = ContextCompat.getDrawable(context, DrawableRes.defaultLayerIcon);
                bitmapMap.put(layer.getId(), bitmap);
                buildRouteText(context, directionRoute, bitmapMap, texView);
                continue;
            }
            RequestCreator creator = Picasso.get()
                    .load(iconUrl);
            creator.into(holdTarget(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            pendingTargets.remove(this);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            // Because the key is the layer id, two legs on the same layer share
                            // one downloaded icon.
                            bitmapMap.put(layer.getId(), bitmapDrawable);
                            renderRouteText(context, directionRoute, bitmapMap, texView);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A failed download leaves the fallback icon in place.
                            pendingTargets.remove(this);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }));
        }
    }

    /**
     * Example: legs WALK, WALK, BUS, WALK render as walk icon, separator, bus icon with its name,
     * separator, walk icon. The second walk is skipped, and separators appear only between legs
     * that are shown.
     */
    private static void buildRouteText(Context context, DirectionRoute directionRoute, Map<Integer, Drawable> drawableMap, TextView textView) {
        SpannableBuilder.Builder builder = new SpannableBuilder.Builder();
        DirectionRouteObject.Mode priorMode = null;
        int routeObjectCount = 0;

        for(DirectionRouteObject directionRouteObject : directionRoute.getDirectionRouteObjects()) {
            Layer layer  = directionRouteObject.getLayer();
            Network network = directionRouteObject.getNetwork();
            DirectionRouteObject.Mode mode = directionRouteObject.getMode();

            // Consecutive walking legs are shown only once
            if(priorMode == DirectionRouteObject.Mode.WALK && mode == DirectionRouteObject.Mode.WALK) {
                continue;
            }

            // routeObjectCount counts only legs actually shown, so no separator comes before the
            // first one or before a skipped walk.
            if(routeObjectCount > 0) {
                Drawable dressImg = ContextCompat.getDrawable(context, ResourceIdsB.routeSeparator);
                if(dressImg != null) {
                    // An alpha of 89 on the 0 to 255 scale draws the separator faint.
                    dressImg.setAlpha(89);
                    dressImg.setBounds(0,0,dressImg.getIntrinsicWidth(), dressImg.getIntrinsicHeight());
                    builder.append(" ", createImageSpan(dressImg));
                }
            }

            // The default route icon's intrinsic size is read before any substitution, so cached
            // icons and walk icons are drawn at that same size.
            Drawable bitmap = ContextCompat.getDrawable(context, ResourceIdsB.defaultRouteIcon);
            if(bitmap != null) {
                int intrinsicWidth = bitmap.getIntrinsicWidth();
                int intrinsicHeight = bitmap.getIntrinsicHeight();

                // A leg with a layer shows its cached icon if one exists, or else keeps the
                // default route icon. A leg without a layer shows the walk icon in walk mode and
                // the default icon otherwise.
                if(layer != null) {
                    int layerId = layer.getId();
                    if(drawableMap != null && drawableMap.containsKey(layerId)) {
                        bitmap = drawableMap.get(layerId);
                    }
                } else {
                    bitmap = ContextCompat.getDrawable(context, mode == DirectionRouteObject.Mode.WALK ? ResourceIdsB.walkIcon : ResourceIdsB.defaultRouteIcon);
                }

                if(bitmap != null) {
                    bitmap.setBounds(0,0,intrinsicWidth,intrinsicHeight);
                }
                ImageSpan imageSpan = createImageSpan(bitmap);
                builder.append(" ", imageSpan);
            }
            // A null network appends an empty name, so the icon is still shown.
            builder.append(network != null ? network.getName() : "");
            priorMode = mode;
            routeObjectCount++;
        }
        textView.setText(builder.build());
    }

    /**
     * Returns without changing the view when layer or network is null. The icon always takes the
     * default layer icon's intrinsic size, even when drawableIcon is given, so a downloaded bitmap
     * is scaled to match.
     */
    public static void renderLayerText(Context context, Layer layer, Network network, Drawable drawableIcon, TextView textView) {
        if(layer == null || network == null) { return; }
        SpannableBuilder.Builder builder = new SpannableBuilder.Builder();

        Drawable unknownImg = ContextCompat.getDrawable(context, DrawableRes.defaultLayerIcon);
        Drawable icon = unknownImg;
        int intrinsicWidth = icon.getIntrinsicWidth();
        int intrinsicHeight = icon.getIntrinsicHeight();

        if(drawableIcon != null) {
            icon = drawableIcon;
        }
        icon.setBounds(0,0,intrinsicWidth,intrinsicHeight);

        builder.append(" ", createImageSpan(icon));
        builder.append(network.getName());

        String destinationName = network.getDestinationName();
        // The destination suffix is added only for a non-blank name: "Central" appends an arrow
        // and "Central" styled with destinationText, while "   " adds nothing.
        if (destinationName != null && !destinationName.trim().isEmpty()) {
            builder.append(String.format(" \u2192 %s", network.getDestinationName()), new TextAppearanceSpan(context, ResourceIdsA.destinationText));
        }
        textView.setText(builder.build());
    }

    /**
     * Draws the line once with the default icon, then, if the layer has an icon URL, downloads it
     * and redraws with it; a failed download keeps the default icon.
     */
    public static void loadLayerIcon(Context context, Layer layer, Network network, TextView textView) {
        Drawable unknownImg = ContextCompat.getDrawable(context, DrawableRes.defaultLayerIcon);
        renderLayerText(context, layer, network, unknownImg, textView);

        String iconUrl = layer.getIconUrl();
        if(iconUrl == null || iconUrl.isEmpty()) {
            return;
        }

        Picasso.get()
                .load(iconUrl)
                .into(holdTarget(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        pendingTargets.remove(this);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        renderLayerText(context, layer, network, bitmapDrawable, textView);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        pendingTargets.remove(this);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                }));
    }

}
