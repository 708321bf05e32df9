/*
 * Creates a location client for each instance and sets the static algoWrapper. That field is
 * shared by all instances and replaced each time one is constructed. running is volatile so other
 * threads see updates; status and mode start at 0.
 */
package location.vdr;

import android.content.Context;

import com.huawei.location.a_2;
import com.huawei.location.d;
import com.huawei.riemann.gnsslocation.core.VdrLocationAlgoWrapper;

public final class VdrLocationManager {

    public volatile boolean running = false;

    public int status = 0;

    public int mode = 0;

    public final a_2 locationClient;

    /**
     * Static, so constructing another manager replaces the wrapper every existing instance sees.
     */
    public static VdrLocationAlgoWrapper algoWrapper;

    public VdrLocationManager(Context context, String channelId){
        algoWrapper = VdrLocationAlgoWrapper.a(context,channelId);
        locationClient = a_2.a(context, d.VDR);
    }
}
