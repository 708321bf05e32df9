package app.network;

import com.obvitix.transitia.model.object.network.Network;

import iy.d;

import ly.f_2;
import ly.s_2;
import ly.t_2;

public interface NetworkDetailApi {

    /**
     * Takes the system, layer and network ids in the path and returns one network.
     */
    @f_2("/bus/systems/{sid}/layers/{lid}/networks/{ntid}")
    d<Network> getNetwork(@s_2("sid") int systemId,
                          @s_2("lid") int layerId,
                          @s_2("ntid") int networkId,
                          @t_2("lang") String language);

}
