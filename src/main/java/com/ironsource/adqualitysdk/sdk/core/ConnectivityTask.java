package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ConnectivityTask extends BaseTask {

    public final NetworkReceiver receiver;

    public final Intent intent;

    public final Context context;

    public ConnectivityTask(NetworkReceiver networkReceiver, Intent intent, Context context1) {
        super();
        receiver = networkReceiver;
        this.intent = intent;
        context = context1;
    }

    @Override
    public final void execute() {
        try {
            String action = intent.getAction();
            if (action.equals(StringFog.decrypt("", ""))) {
                Logger.info(NetworkReceiver.TAG, StringFog.decrypt("", ""));
                if (intent.getBooleanExtra(StringFog.decrypt("", ""), false)) {
                    Logger.info(NetworkReceiver.TAG, StringFog.decrypt("", ""));
                    EventBus.send(new ExtraTask(this));
                } else if (NetworkReceiver.checkConnectivity(receiver, context)) {
                    EventBus.send(new OnlineTask(this));
                } else {
                    EventBus.send(new NoNetworkTask(this));
                }
            }
            return;
        }
        catch (Exception e) {
            com.ironsource.adqualitysdk.sdk.core.ErrorReporter.report(NetworkReceiver.TAG, StringFog.decrypt("", ""), e, false);
        }
    }
}
