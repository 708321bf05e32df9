// Stand-in for the XMS messaging wrapper (org.xms.f.messaging.RemoteMessage): one message that came
// either from Firebase (the box's first slot) or from Huawei Push (its second slot).
package org.xms.f.messaging;

import xms.ResultHolder;
import xms.XmsObjectBase;
import java.util.Map;

/**
 * Reads the sender, data and notification from the Huawei message only when the Google slot is
 * empty and the Huawei slot is set, and otherwise from the Google message; Notification keeps only
 * the title and body.
 */
public class RemoteMessage extends XmsObjectBase {

    public RemoteMessage(ResultHolder holder) {
        super(holder);
    }

    private boolean fromHuawei() {
        return getGInstance() == null && getHInstance() != null;
    }

    public String getFrom() {
        return fromHuawei()
                ? ((com.huawei.hms.push.RemoteMessage) getHInstance()).getFrom()
                : ((com.google.firebase.messaging.RemoteMessage) getGInstance()).getFrom();
    }

    public Map<String, String> getData() {
        return fromHuawei()
                ? ((com.huawei.hms.push.RemoteMessage) getHInstance()).getData()
                : ((com.google.firebase.messaging.RemoteMessage) getGInstance()).getData();
    }

    public Notification getNotification() {
        if (fromHuawei()) {
            com.huawei.hms.push.RemoteMessage.Notification n =
                    ((com.huawei.hms.push.RemoteMessage) getHInstance()).getNotification();
            return n == null ? null : new Notification(n.getTitle(), n.getBody());
        }
        com.google.firebase.messaging.RemoteMessage.Notification n =
                ((com.google.firebase.messaging.RemoteMessage) getGInstance()).getNotification();
        return n == null ? null : new Notification(n.getTitle(), n.getBody());
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
