/*
 * Requests a query-info signal from the ads SDK for one ad format and delivers it to a
 * SignalCallback. collectSignal builds a fresh AdRequest from the factory and starts
 * QueryInfo.generate. The SDK answers QueryInfoCallback, which hands the result to a
 * SignalCallbackAdapter built with the a_2 value, and that adapter passes it on to the caller's
 * callback. collectSignalForFormat gets the ad ID from the inherited getAdId and then delegates to
 * collectSignal.
 */
package ads.query2;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adformat.AdFormatType;
import adrequest.AdRequestFactory;

import signals.BaseSignalGenerator;
import signals.QueryInfoListener;
import signals.SignalCallback;
import signals.SignalCallbackAdapter;
import signals.SignalCollector;

public class QueryInfoGenerator extends BaseSignalGenerator implements SignalCollector {
    private AdRequestFactory requestProvider;

    public QueryInfoGenerator(AdRequestFactory provider) {
        this.requestProvider = provider;
    }

    @Override
    public void collectSignal(Context appContext, String adId, AdFormatType adFormat,
                  com.unity3d.scar.adapter.common.a_2 adNetworkTagId,
                  final SignalCallback callback) {
        AdRequest request = requestProvider.createAdRequest();
        QueryInfoListener callbackCallback = new SignalCallbackAdapter(adNetworkTagId, callback);
        QueryInfoCallback adCallback = new QueryInfoCallback(adId, callbackCallback);
        // Generation reports back through adCallback rather than a return value, so this method
        // returns before any result exists.
        QueryInfo.generate(appContext, toAdFormat(adFormat), request, adCallback);
    }

    @Override
    public void collectSignalForFormat(Context appContext, AdFormatType adFormat,
                  com.unity3d.scar.adapter.common.a_2 callback,
                  SignalCallback queryInfoListener) {
        String adId = getAdId(adFormat);
        collectSignal(appContext, adId, adFormat, callback, queryInfoListener);
    }

    public AdFormat toAdFormat(AdFormatType prebidAdFormat) {
        // Only BANNER and REWARDED map by name; every other value falls to INTERSTITIAL, and a
        // null argument throws NullPointerException at the switch.
        switch (prebidAdFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return com.google.android.gms.ads.AdFormat.INTERSTITIAL;
        }
    }

}
