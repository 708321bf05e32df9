package app.network;

import com.obvitix.transitia.model.object.vehicle.Vehicle;

import iy.d;

import java.util.List;
import java.util.Map;

import ly.a_2;
import ly.o_2;
import ly.s_2;
import ly.t_2;

public interface VehicleApi {
    /**
     * Ids go in the path and the limits as int queries, so every limit is always sent.
     */
    @o_2("/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/vehicles")
    d<List<Vehicle>> postNodeVehicles(@s_2("sid") int systemId,
                                      @s_2("lid") int layerId,
                                      @s_2("ndid") int nodeId,
                                      @t_2("radius") int radius,
                                      @t_2("netlim") int networkLimit,
                                      @t_2("limit") int limit,
                                      @t_2("etalim") int etaLimit,
                                      @t_2("unqcor") String uniqCoordinate);

    /**
     * Body maps a key to integer lists; bound is passed as a string query.
     */
    @o_2("/bus/systems/{sid}/vehicles")
    d<List<Vehicle>> postVehicles(@s_2("sid") int systemId,
                                  @t_2("bound") String boundBox,
                                  @t_2("netlim") int networkLimit,
                                  @t_2("limit") int limit,
                                  @t_2("lang") String lang,
                                  @a_2 Map<String, List<List<Integer>>> nodeNetworkMap);
}
