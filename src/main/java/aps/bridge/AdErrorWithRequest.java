/*
 * Wraps an existing AdError in a new error that also carries the slot id and the a_2 request it
 * came from.
 */
package aps.bridge;

import com.amazon.aps.ads.model.a_2;
import com.amazon.device.ads.AdError;

public class AdErrorWithRequest extends AdError {

    private String slotId;
    private a_2 adRequest;

    public AdErrorWithRequest(AdError adError, String slotId, a_2 adRequest2) {
        // Copies code, message and loader out of adError, so a null adError throws
        // NullPointerException here.
        super(adError.getCode(), adError.getMessage(), adError.getAdLoader());
        this.slotId = slotId;
        this.adRequest = adRequest2;
    }
}
