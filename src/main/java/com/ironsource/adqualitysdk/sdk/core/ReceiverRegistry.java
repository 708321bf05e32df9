package com.ironsource.adqualitysdk.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ReceiverRegistry {

    public static final String TAG = StringFog.decrypt("", "");

    public static final Object LOCK = new Object();
    public static ReceiverRegistry instance;

    public static ReceiverRegistry getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ReceiverRegistry(context.getApplicationContext());
            }
            return instance;
        }
    }

    public final Context appContext;
    public boolean enabled = true;

    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters;
    public final HashMap<String, ArrayList<BroadcastReceiver>> actionReceivers;

    public final ArrayList<BroadcastReceiver> receiverList = new ArrayList<>();

    public ReceiverRegistry(Context appContext) {
        this.appContext = appContext;
        this.receiverFilters = new HashMap<>();
        this.actionReceivers = new HashMap<>();
        new RegistryHandler(this, appContext.getMainLooper());
    }

    public final void unregisterAll() {
        synchronized (receiverFilters) {
            Set<BroadcastReceiver> receivers =
                    new HashMap<BroadcastReceiver, ArrayList<IntentFilter>>(receiverFilters).keySet();
            for (BroadcastReceiver receiver : receivers) {
                unregister(receiver);
            }
        }
    }

    public final synchronized void disable() {
        enabled = false;
        unregisterAll();
    }

    public final synchronized void enable() {
        enabled = true;
    }

    public final void unregister(BroadcastReceiver receiver) {
        synchronized (receiverFilters) {
            ArrayList<IntentFilter> filters = receiverFilters.remove(receiver);
            if (filters != null) {
                for (int i = 0 ; i < filters.size() ; i++) {
                    IntentFilter filter = filters.get(i);
                    for (int j = 0 ; j < filter.countActions() ; j++) {
                        String action = filter.getAction(j);
                        ArrayList<BroadcastReceiver> receivers = actionReceivers.get(action);
                        if (receivers != null) {
                            if (receivers.size()>0) {
                                if (receivers.get(0) == null) {
                                    throw new NullPointerException();
                                }
                                throw new ClassCastException();
                            }
                            if (receivers.size() > 0)
                                continue;
                            actionReceivers.remove(action);
                        }
                    }
                }
            }
        }
    }
}
