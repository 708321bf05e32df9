package app.network;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemGroup;

import iy.d;

import java.util.List;

import ly.f_2;
import ly.s_2;
import ly.t_2;

public interface SystemApi {
    @f_2("/bus/systems/default")
    d<List<System>> getDefaultSystems(@t_2("lang") String lang);

    @f_2("/bus/systems/{sid}")
    d<System> getSystem(@s_2("sid") int sid,
                             @t_2("lang") String lang);

    /**
     * This path sits under the infra check route, not under systems.
     */
    @f_2("/bus/infra/check/sys/{sid}")
    d<SystemGroup> getSystemGroup(@s_2("sid") int system,
                                  @t_2("lang") String lang);
}
