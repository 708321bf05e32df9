package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class EmptyValueTask extends BaseTask {

    public final String value;
    public final SessionHolder holder;

    public EmptyValueTask(SessionHolder sessionHolder, String s) {
        super();
        holder = sessionHolder;
        value = s;
    }

    @Override
    public void execute() {
        AdSession adSession = holder.session;
        boolean empty = TextUtils.isEmpty(value);

        if (empty) {
            Reporter reporter = adSession.host.controller.manager.services.reporter;
            reporter.getClass();
            Reporter.handler().post(new ToastTask(reporter, StringFog.decrypt(
                "",
                ""), StringFog.decrypt(
                "",
                "")));
        }

        EventBus.publish(new StateEvent(adSession, empty));
    }
}
