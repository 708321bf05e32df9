// The XMS maps wrapper BitmapDescriptor (org.xms.g.maps.model.BitmapDescriptor, written from its callers; the HMS toolkit's is not
// served). It wraps the Google instance; this build runs the Google side (xms.BuildFlags.isHms() is false).
package org.xms.g.maps.model;

import xms.ResultHolder;
import xms.XmsObjectBase;

public final class BitmapDescriptor extends XmsObjectBase {
    public BitmapDescriptor(ResultHolder holder) {
        super(holder);
    }
}
