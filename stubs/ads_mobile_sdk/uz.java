// Stand-in for the ads SDK's ad response config: one field per key of an ad response, in the
// order ReactScreenHelper.parseResponseConfig passes them (durations are raw Durations longs).
package ads_mobile_sdk;

import android.net.Uri;
import java.util.List;
import unnamed.JsonMap;

public final class uz {
    public final String adapterResponseReplacementKey, adRequestPostBody, adRequestUrl, adResponseBody;
    public final JsonMap adResponseHeaders, biddingData;
    public final rt publicError;
    public final String gwsQueryId;
    public final JsonMap inspectorAdTransactionExtras;
    public final boolean isIdless;
    public final long latency;
    public final int maxParallelRenderers;
    public final List<Uri> nofillUrls;
    public final long refreshInterval, refreshLoadDelay;
    public final int responseCode;
    public final JsonMap responseInfoExtras;
    public final String analyticsQueryAdEventId;
    public final boolean isPersistentAdEnabled;
    public final JsonMap throttleConfiguration;
    public final boolean isCrossProcessAdEnabled;
    public final tz showTrigger;
    public final String backendQueryId;

    public uz(String replacementKey, String postBody, String requestUrl, String responseBody, JsonMap headers,
            JsonMap bidding, rt publicError, String gwsQueryId, JsonMap inspectorExtras, boolean idless, long latency,
            int maxParallelRenderers, List<Uri> nofillUrls, long refreshInterval, long refreshLoadDelay, int responseCode,
            JsonMap responseInfoExtras, String eventId, boolean persistent, JsonMap throttle, boolean crossProcess,
            tz showTrigger, String backendQueryId) {
        this.adapterResponseReplacementKey = replacementKey;
        this.adRequestPostBody = postBody;
        this.adRequestUrl = requestUrl;
        this.adResponseBody = responseBody;
        this.adResponseHeaders = headers;
        this.biddingData = bidding;
        this.publicError = publicError;
        this.gwsQueryId = gwsQueryId;
        this.inspectorAdTransactionExtras = inspectorExtras;
        this.isIdless = idless;
        this.latency = latency;
        this.maxParallelRenderers = maxParallelRenderers;
        this.nofillUrls = nofillUrls;
        this.refreshInterval = refreshInterval;
        this.refreshLoadDelay = refreshLoadDelay;
        this.responseCode = responseCode;
        this.responseInfoExtras = responseInfoExtras;
        this.analyticsQueryAdEventId = eventId;
        this.isPersistentAdEnabled = persistent;
        this.throttleConfiguration = throttle;
        this.isCrossProcessAdEnabled = crossProcess;
        this.showTrigger = showTrigger;
        this.backendQueryId = backendQueryId;
    }
}
