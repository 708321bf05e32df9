// Stand-in for Huawei Map Kit's CameraUpdate (HMS is not served).
package com.huawei.hms.maps;

public final class CameraUpdate {
}
