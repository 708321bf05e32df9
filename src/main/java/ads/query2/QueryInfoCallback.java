/*
 * Adapts the ads SDK's query-info generation callback to a QueryInfoListener, tagging each result
 * with the ad ID given at construction.
 */
package ads.query2;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private String adId;
    private QueryInfoListener callback;

    public QueryInfoCallback(String adId, QueryInfoListener callback) {
        this.adId = adId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo adInfo) {
        // Forwards the stored ad ID, the query string and the whole QueryInfo object together.
        callback.onQueryInfoGenerated(adId, adInfo.getQuery(),adInfo);
    }
}
