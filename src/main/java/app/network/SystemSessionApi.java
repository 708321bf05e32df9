package app.network;

import com.obvitix.transitia.model.object.system.result.StatResult;
import com.obvitix.transitia.model.object.system.result.SystemSubResult;

import iy.d;

import java.util.HashMap;

import ly.a_2;
import ly.o_2;
import ly.s_2;

public interface SystemSessionApi {

    @o_2("/bus/infra/login")
    d<SystemSubResult> loginInfra(@a_2 HashMap<String, String> params);

    /**
     * Its path variable is named "sys"; logoutSystem uses "sid" for the same path.
     */
    @o_2("/bus/systems/{sys}/login")
    d<SystemSubResult> loginSystem(@s_2("sys") int systemId);

    /**
     * Same path and verb as logoutSystem; only the variable name differs.
     */
    @o_2("/bus/systems/{sys}/logout")
    d<StatResult> logoutSystemRef(@s_2("sys") int systemId);

    @o_2("/bus/systems/{sid}/logout")
    d<StatResult> logoutSystem(@s_2("sid") int systemId);
}
