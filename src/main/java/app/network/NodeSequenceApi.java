package app.network;

import com.obvitix.transitia.model.object.node.NodeSequence;

import iy.d;

import java.util.List;

import ly.f_2;
import ly.s_2;
import ly.t_2;

public interface NodeSequenceApi {

    /**
     * Ordered nodes for one network, found by system, layer and network ids.
     */
    @f_2("/bus/systems/{sid}/layers/{lid}/networks/{ntid}/nodes")
    d<List<NodeSequence>> getNodeSequences(@s_2("sid") int systemId,
                                          @s_2("lid") int layerId,
                                          @s_2("ntid") int networkId,
                                          @t_2("lang") String language);

}
