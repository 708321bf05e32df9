// Stand-in for Firebase Dynamic Links (not served): there is no link service, so no intent carries a
// pending dynamic link and the lookup succeeds with null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forResult(null);
    }
}
