package app.network;

import com.obvitix.transitia.model.network.response.SimpleResponseV2;
import com.obvitix.transitia.model.object.network.LanneRix;

import iy.d;

import java.util.List;
import java.util.Map;

import ly.a_2;
import ly.f_2;
import ly.p;
import ly.t_2;

public interface LanneRixApi {

    /**
     * The same path is read with this method and written with postHiddenNetworks.
     */
    @f_2("/bus/networks/hides")
    d<List<LanneRix>> getHiddenNetworks(@t_2("lang") String language,
                                            @t_2("limit") int limit);

    /**
     * Body maps a key to a list of integer lists, the same body shape the upload calls use.
     */
    @p("/bus/networks/hides")
    d<SimpleResponseV2> postHiddenNetworks(@a_2 Map<String, List<List<Integer>>> body);
}
