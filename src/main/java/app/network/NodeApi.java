package app.network;

import com.obvitix.transitia.model.object.node.Node;

import iy.d;

import java.util.List;
import java.util.Map;

import ly.a_2;
import ly.f_2;
import ly.o_2;
import ly.s_2;
import ly.t_2;

public interface NodeApi {

    /**
     * The parameter named excludePlaceCommaDelim is sent under the "include_place" query key.
     */
    @o_2("/bus/systems/{sid}/nodes")
    d<List<Node>> uploadNodes(@s_2("sid") int systemId,
                             @t_2("limit") int limit,
                             @t_2("lang") String language,
                             @t_2("include_place") String excludePlaceCommaDelim,
                             @a_2 Map<String, List<List<Integer>>> nodeNetworkMap);

    /**
     * A nullable Integer limit, unlike the int limits of the posting calls.
     */
    @f_2("/bus/systems/{sid}/nodes")
    d<List<Node>> getNodes(@s_2("sid") int systemId,
                          @t_2("limit") Integer limit,
                          @t_2("include_place") String excludePlaceCommaDelim,
                          @t_2("lang") String language);

    @f_2("/bus/systems/{sid}/nodes/search")
    d<List<Node>> searchNodes(@s_2("sid") int systemId,
                             @t_2("q") String query,
                             @t_2("lang") String language,
                             @t_2("include_place") String excludePlaceCommaDelim,
                             @t_2("areas") String areas);

    /**
     * This call sends its language under the query key "languag", not "lang" as the other calls
     * do.
     */
    @o_2("/bus/systems/{sid}/nodes/search")
    d<List<Node>> searchNodesByPost(@s_2("sid") int systemId,
                             @t_2("q") String query,
                             @a_2 Map<String, Object> params,
                             @t_2("languag") String lang,
                             @t_2("include_place") String excludePlaceCommaDelim,
                             @t_2("areas") String areas);


    /**
     * Same path and verb as uploadNodes, but it adds a "bound" query and orders the parameters
     * differently.
     */
    @o_2("/bus/systems/{sid}/nodes")
    d<List<Node>> postNodesWithinBound(@s_2("sid") int systemId,
                              @t_2("bound") String bound,
                              @t_2("limit") int limit,
                              @t_2("lang") String lang,
                              @t_2("include_place") String includePlaceIds,
                              @a_2 Map<String, List<List<Integer>>> networkMap);
}
