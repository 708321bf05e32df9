/*
 * Adapts the ads library's query-info generation callback to a QueryInfoListener. A failure passes
 * its message straight through, and a success forwards the stored signal id with the generated
 * query string and the full QueryInfo object.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoListener;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private QueryInfoListener listener;
    private String signalId;

    public QueryInfoCallbackAdapter(String signalId, QueryInfoListener listener) {
        this.signalId = signalId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String errorMessage) {
        this.listener.onFailure(errorMessage);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.listener.onSuccess(this.signalId, queryInfo.getQuery(), queryInfo);
    }
}
