package app.network;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.network.Network;

import iy.d;

import java.util.List;
import java.util.Map;

import ly.a_2;
import ly.f_2;
import ly.o_2;
import ly.s_2;
import ly.t_2;

public interface NetworkApi {

    @f_2("/bus/systems/{sid}/layers/{lid}/nodes/{ndid}/networks")
    d<List<Network>> getNodeNetworks(@s_2("sid") int systemId,
                                     @s_2("lid") int layerId,
                                     @s_2("ndid") int nodeId,
                                     @t_2("lang") String language);

    /**
     * A null subSystemId is nullable, so it may be sent without a value.
     */
    @f_2("/bus/systems/{systemId}/networks/search")
    d<List<Network>> searchNetworks(@s_2("systemId") int systemId,
                                    @t_2("q") String target,
                                    @t_2("subsystem") @Nullable Integer subSystemId,
                                    @t_2("areas") String areas,
                                    @t_2("lang") String language);

    /**
     * Same path and verb as uploadNetworks but with no body, only system and language.
     */
    @o_2("/bus/systems/{sid}/networks")
    d<List<Network>> createNetworks(@s_2("sid") int systemId,
                                    @t_2("lang") String language);

    /**
     * Body maps a key to integer lists, the same shape used by the node and vehicle uploads.
     */
    @o_2("/bus/systems/{sid}/networks")
    d<List<Network>> uploadNetworks(@s_2("sid") int systemId,
                                    @t_2("lang") String language,
                                    @a_2 Map<String, List<List<Integer>>> params);

}
