/*
 * Turns each posted StatusBarNotification into a Notification_Data record and appends it to a
 * static list that starts empty in each process. When a notification is removed, every record
 * whose id and package match it is dropped. Readers share the list through the static field rather
 * than through a binding.
 */
package com.lanvilin.eye.lockscreen.notificationdata;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the posted notifications in myList, which the lock screen lists.
 */
public class NLService extends NotificationListenerService {

    public static ArrayList<Notification_Data> myList = new ArrayList<Notification_Data>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Notification_Data data = new Notification_Data();
        data.set_noti_time(sbn.getPostTime());
        data.set_noti_id(sbn.getId());
        data.set_noti_pkgname(sbn.getPackageName());
        data.set_noti_ticker(text(notification.tickerText));
        data.set_noti_title(text(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        data.set_noti_text(text(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        myList.add(data);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Iterator<Notification_Data> i = myList.iterator();
        while (i.hasNext()) {
            Notification_Data data = i.next();
            // Id and package together identify a notification, so every record with that pair is
            // removed, duplicates included; removing through the iterator avoids a
            // ConcurrentModificationException.
            if (data._noti_id == sbn.getId() && data._noti_pkgname.equals(sbn.getPackageName())) {
                i.remove();
            }
        }
    }

    /**
     * Converts only when a value is present, so a missing ticker, title or text stays null.
     */
    private static String text(CharSequence text) {
        return text == null ? null : text.toString();
    }
}
