// Stand-in for Huawei Map Kit's OnMapReadyCallback (HMS is not served).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
