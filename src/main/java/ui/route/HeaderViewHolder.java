package ui.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvitix.transitia.ResourceIds;

import ui.network.BaseViewHolder2;

/**
 * Header row of a route group (layout route_header): the group's title.
 */
public class HeaderViewHolder extends BaseViewHolder2 {

    private final TextView titleView;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ResourceIds.routeHeaderTitle);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
