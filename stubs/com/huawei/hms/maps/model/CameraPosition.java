// Stand-in for Huawei Map Kit's CameraPosition (HMS is not served; this build runs the Google side).
package com.huawei.hms.maps.model;

public final class CameraPosition {
}
