// Stand-in for the XMS push-messaging wrapper (org.xms.f.messaging.ExtensionMessaging over Firebase/Huawei
// messaging, not served). There is no push service here: no token can be fetched and no topic call succeeds.
package messaging;

import android.content.Context;

import tasks.TaskResult;
import tasks.Tasks;

public class ExtensionMessaging {
    private static ExtensionMessaging instance;

    private ExtensionMessaging() {
    }

    public static synchronized ExtensionMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new ExtensionMessaging();
        }
        return instance;
    }

    /** Fetches the push token for the given app id: fails, there is no push service. */
    public TaskResult fetch(String id) {
        return Tasks.forException(new IllegalStateException("no push service"));
    }

    /** Runs the push call for the given id: fails, there is no push service. */
    public TaskResult execute(String id) {
        return Tasks.forException(new IllegalStateException("no push service"));
    }
}
