/*
 * Runs the request directly on the chain's executor and stamps the response with wall-clock start
 * and end times.
 */
package app.network2;

import app.httpcore.HttpInterceptor;
import app.httpcore.HttpResponse;
import app.httpcore.RealChain;
import app.logging.LogUtil;

public class LatencyInterceptor implements HttpInterceptor {
    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) {
        // Assumes the chain is a RealChain; any other chain type throws ClassCastException.
        RealChain realChain = (RealChain) chain;
        long startTime = System.currentTimeMillis();
        LogUtil.log("CallHttpSDKInterceptor", "RequestTask execute start");
        HttpResponse response = realChain.getExecutor().execute(chain.request());
        if(response == null) return null;
        return response.newBuilder().setStartTime(startTime).setEndTime(System.currentTimeMillis()).build();
    }
}
