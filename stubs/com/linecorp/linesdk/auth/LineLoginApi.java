// Stand-in for the LINE SDK (com.linecorp.linesdk), which no registry here serves. There is no LINE
// app or account here: a sign-in always ends cancelled and no access token is held.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public final class LineLoginApi {
    public static final String ACTION_STAND_IN_LOGIN = "com.linecorp.linesdk.auth.STAND_IN_LOGIN";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_STAND_IN_LOGIN).setPackage(context.getPackageName());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return LineLoginResult.canceledError();
    }
}
