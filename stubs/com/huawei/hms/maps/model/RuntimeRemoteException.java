// Stand-in for Huawei Map Kit's RuntimeRemoteException (HMS is not served).
package com.huawei.hms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
