/*
 * Button handler for queued announcement banners: the primary button opens AnnouncementActivity
 * for the tapped announcement, and the secondary button opens the notification settings screen,
 * both through MapFragment's static helpers.
 */
package com.obvitix.transitia.fragment;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.announcement.SystemAnnouncement;

import announcement.banner.SystemAnnouncementBanner;

class AnnouncementDisplayCallback implements SystemAnnouncementBanner.OnAnnouncementActionListener {
    final MapFragment fragment;

    AnnouncementDisplayCallback(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondaryAction(@NonNull SystemAnnouncement system) {
        MapFragment.showNotificationSettings(fragment);
    }

    @Override
    public void onPrimaryAction(@NonNull SystemAnnouncement system) {
        MapFragment.showAnnouncement(fragment, system);
    }
}
