/*
 * Looks up the row's content, text and spinner views once when the holder is made and keeps them
 * for every bind. Callers switch the spinner and the content separately and hand in the route to
 * draw.
 */
package ui.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvitix.transitia.ResourceIds;
import com.obvitix.transitia.model.object.direction.DirectionRoute;

import app.support.RouteSpanHelper;
import ui.network.BaseViewHolder2;

/**
 * One route row (layout route_item): the route's legs as icons and network names, or a spinner
 * while the search runs.
 */
public class RouteItemViewHolder extends BaseViewHolder2 {

    private final View contentView;
    private final TextView routeTextView;
    private final View loadingView;

    public RouteItemViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(ResourceIds.routeItemContent);
        routeTextView = itemView.findViewById(ResourceIds.routeItemText);
        loadingView = itemView.findViewById(ResourceIds.routeItemLoading);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no room; the content view is not changed
     * here.
     */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The legs are drawn by RouteSpanHelper into the text view, using the row's own context.
     */
    public void setRoute(DirectionRoute route) {
        RouteSpanHelper.loadRouteIcons(itemView.getContext(), route, routeTextView);
    }
}
