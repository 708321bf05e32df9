/*
 * Builds an ad signal by taking a fresh AdRequest from the injected factory, mapping the caller's
 * AdFormatType to the library's AdFormat, and asking QueryInfo.generate to produce query info
 * asynchronously. The result comes back through a QueryInfoCallbackAdapter that carries the signal
 * id into a SignalCallbackAdapter around the caller's adapter and callback. The overload without a
 * signal id derives one from the format with signalIdFor and then delegates to the full overload.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import formats.AdFormatType;

import signals.BaseSignalGenerator;
import signals.SignalCallback;
import signals.SignalCallbackAdapter;
import signals.SignalCollector;

import requests.AdRequestFactory;

public class QueryInfoSignalCollector extends BaseSignalGenerator implements SignalCollector {
    private AdRequestFactory requestProvider;

    public QueryInfoSignalCollector(AdRequestFactory provider) {
        this.requestProvider = provider;
    }

    @Override
    public void generate(Context context, String signalId, AdFormatType adFormat, com.unity3d.scar.adapter.common.a_2 adapter, SignalCallback callback) {
        AdRequest request = this.requestProvider.createRequest();
        // The library calls QueryInfoCallbackAdapter, which adds signalId and hands the outcome to
        // the SignalCallbackAdapter, which reports to the caller's callback.
        QueryInfoCallbackAdapter adapterCallback = new QueryInfoCallbackAdapter(signalId, new SignalCallbackAdapter(adapter, callback));
        QueryInfo.generate(context, toAdFormat(adFormat), request, adapterCallback);
    }

    @Override
    public void generate(Context context, AdFormatType adFormat, com.unity3d.scar.adapter.common.a_2 adapter, SignalCallback callback) {
        generate(context, signalIdFor(adFormat), adFormat, adapter, callback);
    }

    public AdFormat toAdFormat(AdFormatType adFormat) {
        switch (adFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any other AdFormatType value maps to AdFormat.UNKNOWN instead of throwing, while a
            // null adFormat fails in the switch with a NullPointerException.
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
