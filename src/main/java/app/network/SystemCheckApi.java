package app.network;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemCodeResult;
import com.obvitix.transitia.model.object.system.result.SystemPublicResult;

import iy.d;

import java.util.HashMap;
import java.util.List;

import ly.a_2;
import ly.f_2;
import ly.o_2;
import ly.t_2;

public interface SystemCheckApi {

    @f_2("/bus/systems")
    d<List<System>> getSystems(@t_2("limit") int limit,
                                  @t_2("lang") String language);

    /**
     * public system check request
     *
     * @param lang th-TH
     * @return SystemPublicResult
     */
    @f_2("/bus/infra/check")
    d<SystemPublicResult> getInfraCheck(@t_2("lang") String lang);

    /**
     * Same endpoint as getInfraCheck, adding a "q" code query.
     */
    @f_2("/bus/infra/check")
    d<SystemPublicResult> searchInfraCheck(@t_2("lang") String lang,
                                          @t_2("q") String code);

    /**
     * The POST to the check path returns SystemCodeResult, not the SystemPublicResult of the GET
     * calls.
     */
    @o_2("/bus/infra/check")
    d<SystemCodeResult> postInfraCheck(@t_2("lang") String lang,
                                      @a_2 HashMap<String, String> params);

    /**
     * QR variant of the check post, taking the same map body.
     */
    @o_2("/bus/infra/check/qr")
    d<SystemCodeResult> postQrCheck(@t_2("lang") String lang,
                                   @a_2 HashMap<String, String> params);

}
