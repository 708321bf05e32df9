package com.ironsource.adqualitysdk.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;
import java.util.Iterator;

public final class NetworkReceiver extends BroadcastReceiver {

    public static final String TAG = StringFog.decrypt("", "");

    public final HashSet listeners;
    public final Context appContext;
    public boolean connected;

    public NetworkReceiver(Context context) {
        connected = false;
        listeners = new HashSet();
        appContext = context.getApplicationContext();

        Logger.debug(TAG, StringFog.decrypt("",
            ""));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringFog.decrypt("",
            ""));
        appContext.registerReceiver(this, intentFilter);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public static boolean checkConnectivity(NetworkReceiver networkReceiver, Context context) {
        NetworkInfo activeNetworkInfo = null;
        if (context != null) {
            activeNetworkInfo = ((ConnectivityManager)context.getSystemService(StringFog.decrypt(
                "", ""))).getActiveNetworkInfo();
        }

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            Logger.info(TAG, StringFog.decrypt("", "")
                + activeNetworkInfo.getTypeName() + StringFog.decrypt("",
                ""));
            return true;
        }
        return false;
    }

    public static void setConnected(NetworkReceiver networkReceiver, boolean connected) {
        synchronized (networkReceiver) {
            networkReceiver.connected = connected;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.post(new ConnectivityTask(this, intent, context));
    }

    public void notifyListeners() {
        HashSet hashSet;
        synchronized (this) {
            hashSet = new HashSet(listeners);
        }
        Iterator iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            ConnectivityListener listener = (ConnectivityListener) iterator.next();
            listener.getClass();
        }
    }
}
