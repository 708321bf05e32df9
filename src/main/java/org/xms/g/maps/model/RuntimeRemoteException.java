/*
 * Wraps a maps runtime remote exception from one of two backend SDKs, chosen by
 * BuildFlags.isHms(), and keeps the wrapped object in hInstance or gInstance. Instances come
 * either from a RemoteException or from a ResultHolder whose two instances are copied.
 */
package org.xms.g.maps.model;

import android.os.RemoteException;

import xms.BuildFlags;
import xms.ResultHolder;
import xms.XmsProxy;

public final class RuntimeRemoteException extends RuntimeException implements XmsProxy {
    public Object gInstance = null;
    public Object hInstance = null;

    @Override
    public Object getGInstance() {
        return gInstance;
    }

    @Override
    public Object getHInstance() {
        return hInstance;
    }

    public void setGInstance(Object o) {
        gInstance = o;
    }

    public void setHInstance(Object o) {
        hInstance = o;
    }

    /**
     * Only the active backend's slot is checked, so a non-proxy or a mismatched slot yields false.
     */
    public static boolean isInstance(Object rhs) {
        if (rhs instanceof XmsProxy) {
            if (BuildFlags.isHms()) {
                return ((XmsProxy)rhs).getHInstance() instanceof com.huawei.hms.maps.model.RuntimeRemoteException;
            }
            else {
                return ((XmsProxy)rhs).getGInstance() instanceof com.google.android.gms.maps.model.RuntimeRemoteException;
            }
        }
        return false;
    }

    public static RuntimeRemoteException dynamicCast(Object rhs) {
        // Unchecked cast that throws ClassCastException for any other type.
        return (RuntimeRemoteException)rhs;
    }

    /**
     * Only the active backend's slot is filled; the other stays null.
     */
    public RuntimeRemoteException(RemoteException remoteException) {
        if (BuildFlags.isHms()) {
            setHInstance(new com.huawei.hms.maps.model.RuntimeRemoteException(remoteException));
        } else {
            setGInstance(new com.google.android.gms.maps.model.RuntimeRemoteException(remoteException));
        }
    }

    public RuntimeRemoteException(ResultHolder rhs) {
        // A null holder leaves both slots null.
        if (rhs == null) {
            return;
        }
        setGInstance(rhs.getGInstance());
        setHInstance(rhs.getHInstance());
    }
}
