package app.network;

import com.obvitix.transitia.model.object.direction.DirectionRouteResult;

import iy.d;

import ly.f_2;
import ly.t_2;

public interface DirectionApi {

    /**
     * The "ac" query carries the alternative count; "limit" caps the routes returned.
     */
    @f_2("/bus/nav")
    d<DirectionRouteResult> getDirectionRoute(@t_2("source") String sourceId,
                                             @t_2("target") String destId,
                                             @t_2("ac") int alternative,
                                             @t_2("limit") int limit);
}
