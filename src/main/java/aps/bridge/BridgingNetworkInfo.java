/*
 * Subclass of DTBAdNetworkInfo that only passes a b_2 bid info on to its constructor.
 */
package aps.bridge;

import com.amazon.aps.ads.model.b_2;
import com.amazon.device.ads.DTBAdNetworkInfo;

public class BridgingNetworkInfo extends DTBAdNetworkInfo {
    public BridgingNetworkInfo(b_2 bidInfo) {
        super(bidInfo);
    }
}
