package app.network;

import com.obvitix.transitia.model.object.layer.Layer;

import iy.d;

import java.util.List;

import ly.f_2;
import ly.s_2;
import ly.t_2;

public interface LayerApi {
    /**
     * The system id is in the path; the language comes as a query parameter.
     */
    @f_2("/bus/systems/{sid}/layers")
    d<List<Layer>> getLayers(
            @s_2("sid") int systemId,
            @t_2("lang") String language);
}
