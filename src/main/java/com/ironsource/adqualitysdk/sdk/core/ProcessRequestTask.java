package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ProcessRequestTask extends BaseTask {

    public final LogTags owner;
    public final Callback callback;
    public final RequestData request;


    public ProcessRequestTask(LogTags logTags, Callback callback, RequestData requestData) {
        super();
        owner = logTags;
        this.callback = callback;
        request = requestData;
    }

    @Override
    public final void execute() {
        Callback data = callback;
        RequestData requestData = request;

        // Without a connection the request waits until the receiver reports one
        if (!owner.receiver.isConnected()) {
            enqueue(data, requestData);
            return;
        }
        try {
            SignedData requestSigned = Signer.sign(requestData.url, requestData.key, requestData.body, requestData.nonce, requestData.timestamp);
            if (requestSigned == null) {
                EventBus.send(new ErrorTask(requestSigned, data));
                return;
            }

            String value = requestSigned.value;
            Logger.debug(StringFog.decrypt("", ""), StringFog.decrypt("", "") + value);

            EventBus.send(new SuccessTask(requestSigned, data));
        } catch (Exception e) {
            data.onError(null, StringFog.decrypt("", "") + e.getLocalizedMessage());
        }
    }

    public final void enqueue(Callback callback, RequestData request) {
        NetworkReceiver networkReceiver = owner.receiver;
        ListenerTask listenerTask = new ListenerTask(this, callback, request);

        synchronized (networkReceiver) {
            networkReceiver.listeners.add(listenerTask);
        }
    }
}
