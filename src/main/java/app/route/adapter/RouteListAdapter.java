/*
 * Shows route search results as an expandable list, with one group per travel mode held in a map
 * from Direction.Mode to DirectionRouteResult. Group positions become modes through
 * Direction.Mode.valueOf. Header rows get a title for their mode, and child rows show a route, a
 * loading state or nothing, depending on that mode's result. Tapping a route reports the mode,
 * index and route to the registered listener, and putRouteResult replaces a mode's result and
 * redraws the list.
 */
package app.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvitix.transitia.LayoutIds;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.model.object.direction.Direction;
import com.obvitix.transitia.model.object.direction.DirectionRoute;
import com.obvitix.transitia.model.object.direction.DirectionRouteResult;

import java.util.HashMap;
import java.util.Map;

import recycler.RecyclerAdapter;
import app.language2.RecyclerAdapter.ViewHolder;
import ui.network.BaseViewHolder2;
import ui.route.HeaderViewHolder;
import ui.route.RouteItemViewHolder;

public class RouteListAdapter extends RecyclerAdapter {

    /**
     * The constructor replaces this map with the one passed in, so the adapter and its caller
     * share one map and putRouteResult writes into the caller's map.
     */
    private Map routeResults = new HashMap<Direction.Mode, DirectionRouteResult>();
    private Context context;

    public interface OnRouteClickListener {
        void onRouteClick(Direction.Mode mode, int index, DirectionRoute route);
    }

    private int selectedPosition = -1;

    private OnRouteClickListener routeClickListener = null;

    public RouteListAdapter(Context context, Map routeResults) {
        this.routeResults = routeResults;
        this.context = context;
    }

    /**
     * The listener is copied to a local before the null check; when no listener is set, a click
     * does nothing.
     */
    private void notifyRouteClicked(Direction.Mode mode, int index, DirectionRoute route, View view) {
        OnRouteClickListener listener = routeClickListener;
        if (listener != null) {
            listener.onRouteClick(mode, index, route);
        }
    }

    @Override
    public int getGroupCount() {
        // There is one group per map key, including keys whose value is null.
        return routeResults.keySet().size();
    }

    @Override
    public int getRouteCount(int groupPosition) {
        // Never returns less than 1: a missing, null or empty result still gets one child row, so
        // bindChildViewHolder can show loading or a blank row. A result holding 3 routes gives 3
        // rows, and one with 0 routes gives 1.
        Direction.Mode mode = Direction.Mode.valueOf(groupPosition);

        if (!routeResults.containsKey(mode) || routeResults.get(mode) == null) {
            return 1;
        }

        int routeCount = ((DirectionRouteResult) routeResults.get(mode)).count();

        if (routeCount <= 0) {
            return 1;
        }
        return routeCount;
    }

    @Override
    public void onBindGroupViewHolder(ViewHolder holder, int groupPosition) {
        bindGroupViewHolder((BaseViewHolder2) holder, groupPosition);
    }

    @Override
    public void onBindViewHolderSelected(ViewHolder viewHolder, int groupPosition, boolean isChecked) {
        bindHeaderViewHolder((BaseViewHolder2) viewHolder, groupPosition, isChecked);
    }

    @Override
    public void onBindChildViewHolder(ViewHolder holder, int groupPosition, int childIndex, int itemSize) {
        bindChildViewHolder((BaseViewHolder2) holder, groupPosition, childIndex, itemSize);
    }

    /**
     * Expects the mode to have a non-null result and index to fall within its results list.
     */
    public DirectionRoute getRoute(Direction.Mode mode, int index) {
        return ((DirectionRouteResult) routeResults.get(mode)).getResults().get(index);
    }


    public void bindGroupViewHolder(BaseViewHolder2 holder, int groupPosition) {

    }

    public void bindHeaderViewHolder(BaseViewHolder2 baseHolder, int groupPosition, boolean isChecked) {
        HeaderViewHolder holder = (HeaderViewHolder) baseHolder;
        Direction.Mode mode = Direction.Mode.valueOf(groupPosition);


        // Only the two fastest modes get a title here; a header for any other mode keeps whatever
        // text its view already had.
        switch (mode) {
            case FASTEST_ANY:
                holder.getTitleView().setText(context.getString(StringIds.fastest_any));
                break;

            case FASTEST_AIRCON:
                holder.getTitleView().setText(context.getString(StringIds.fastest_aircon));
                break;
        }
    }

    public void bindChildViewHolder(BaseViewHolder2 baseHolder, int groupPosition, int childPosition, int itemSize) {
        RouteItemViewHolder holder = (RouteItemViewHolder) baseHolder;
        Direction.Mode mode = Direction.Mode.valueOf(groupPosition);

        if (!routeResults.containsKey(mode) || routeResults.get(mode) == null) {
            holder.setLoadingVisible(false);
            holder.setContentVisible(false);
            return;
        }

        DirectionRouteResult result = (DirectionRouteResult) routeResults.get(mode);

        // There are three display states: with routes present, the route at childPosition is
        // shown; an empty result that is still loading shows only the loading view; an empty
        // finished result hides both.
        if (result.count() > 0) {
            holder.setLoadingVisible(false);
            holder.setContentVisible(true);

            final DirectionRoute route = getRoute(mode, childPosition);
            if (route != null) {
                holder.setRoute(route);

                // The listener is set again on every bind, so a reused holder reports the mode and
                // position it was last bound to.
                holder.getContentView().setOnClickListener(v -> notifyRouteClicked(mode, childPosition, route, v));
            }
        } else {
            if (result.isLoading()) {
                holder.setLoadingVisible(true);
                holder.setContentVisible(false);
            } else {
                holder.setLoadingVisible(false);
                holder.setContentVisible(false);
            }
        }
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView;
        BaseViewHolder2 holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // -2 is the header view type; every other type shows a route item
        switch (viewType) {
            case -2:
                rootView = (ViewGroup) inflater.inflate(LayoutIds.route_header, parent, false);
                holder = new HeaderViewHolder(rootView);
                break;

            // -3 and the default case inflate the same route item layout.
            case -3:
                rootView = (ViewGroup) inflater.inflate(LayoutIds.route_item, parent, false);
                holder = new RouteItemViewHolder(rootView);
                break;

            default:
                rootView = (ViewGroup) inflater.inflate(LayoutIds.route_item, parent, false);
                holder = new RouteItemViewHolder(rootView);
                break;

        }
        return holder;
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        routeClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, and adding a new mode key also raises the group
     * count by one.
     */
    public void putRouteResult(Direction.Mode mode, DirectionRouteResult result) {
        routeResults.put(mode, result);
        notifyDataSetChanged();
    }
}
