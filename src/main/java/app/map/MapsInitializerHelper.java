/*
 * Initializes whichever maps SDK BuildFlags.isHms selects and logs the routed call under
 * "XMSRouter". The Huawei branch always returns 0 after initializing. The Google branch returns
 * the result code of Google's initialize.
 */
package app.map;

import android.content.Context;

import xms.BuildFlags;
import xms.Logger;
import xms.XmsObjectBase;

public abstract class MapsInitializerHelper
    extends XmsObjectBase {
  public static final int initializeMaps(Context context) {
    if (BuildFlags.isHms()) {
      Logger.log("XMSRouter", "com.huawei.hms.maps.MapsInitializer.initialize(param0)");
      com.huawei.hms.maps.MapsInitializer.initialize(context);
      return 0;
    } else {
      Logger.log("XMSRouter", "com.google.android.gms.maps.MapsInitializer.initialize(param0)");
      return com.google.android.gms.maps.MapsInitializer.initialize(context);
    }
  }

  /**
   * Passes a null holder to the base class, because no native object is wrapped; the static method
   * needs no instance.
   */
  protected MapsInitializerHelper() {
    super(null);
  }
}
