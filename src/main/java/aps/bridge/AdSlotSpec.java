/*
 * Abstract description of an ad slot: its width, its height and its f_2 format.
 */
package aps.bridge;

import com.amazon.aps.ads.model.f_2;

public abstract class AdSlotSpec {
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract f_2 getFormat();
}
