/*
 * Callback interface whose one method receives an AnnouncementActivity instance.
 */
package com.obvitix.transitia;

public interface AnnouncementListener {
    void onAnnouncement(AnnouncementActivity activity);
}
