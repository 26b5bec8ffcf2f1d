/*
 * Robolectric tests of the notification path: NLService receives posted and removed
 * StatusBarNotifications into its static myList, and each new lock screen shows them as rows with
 * ticker text and HH:mm post time. Fake packages are installed with signatures, and a package
 * sharing the "android" signature counts as platform-signed, so tapping its row opens nothing.
 * Other rows open the package's launcher activity. A_Advance's checkbox shows whether the listener
 * is enabled in secure settings and opens the listener settings screen.
 */
package com.lanvilin.eye.lockscreen.notificationdata;

import static com.lanvilin.eye.lockscreen.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.A_Advance;
import com.lanvilin.eye.lockscreen.R;
import com.lanvilin.eye.lockscreen.lockservice.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set up once per test instance, which JUnit creates afresh for each test.
     */
    private final NLService listener = Robolectric.setupService(NLService.class);
    private StatusBarNotification mail, update;

    @Before
    public void post() {
        // myList is static and outlives a single test, so it is cleared to keep earlier posts out
        // of the row counts.
        NLService.myList.clear();
        // The updater below gets the same "01" signature, which makes it platform-signed, while
        // mail's "02" differs.
        install("android", "01");
        install("com.example.mail", "02");
        install("com.example.updater", "01");
        // GregorianCalendar months count from zero, so 11 is December; only the hour and minute,
        // 09:05, are checked.
        mail = notification("com.example.mail", 7, "Mail from Ann", new GregorianCalendar(2026, 11, 15, 9, 5));
        update = notification("com.example.updater", 7, "Update ready", new GregorianCalendar(2026, 11, 15, 15, 30));
        listener.onNotificationPosted(mail);
        listener.onNotificationPosted(update);
    }

    @Test
    public void lockScreenListsThePostedNotifications() {
        ListAdapter rows = lockScreenRows();
        // Rows follow posting order: mail first, then the update.
        assertEquals(2, rows.getCount());
        assertRow(rows, 0, "Mail from Ann", "09:05");
        assertRow(rows, 1, "Update ready", "15:30");

        // Removing a notification drops its row from a freshly built lock screen.
        listener.onNotificationRemoved(mail);
        rows = lockScreenRows();
        assertEquals(1, rows.getCount());
        assertRow(rows, 0, "Update ready", "15:30");
    }

    @Test
    public void tappingARowOpensTheAppUnlessItIsPlatformSigned() {
        ListAdapter rows = lockScreenRows();
        // Row 1 is the platform-signed updater, so tapping it starts no activity.
        rows.getView(1, null, null).findViewById(R.id.main_layout).performClick();
        assertNull(started());
        rows.getView(0, null, null).findViewById(R.id.main_layout).performClick();
        assertEquals("com.example.mail.Main", started());

        // This package was never installed, so tapping its row (position 2, after the two posted
        // in setup) must start nothing and not crash.
        listener.onNotificationPosted(notification("com.example.removed", 3, "Gone", new GregorianCalendar()));
        lockScreenRows().getView(2, null, null).findViewById(R.id.main_layout).performClick();
        assertNull(started());
    }

    @Test
    @Config(qualifiers = "fr")
    public void rowTimesShowInAnotherLanguage() {
        // Under a French locale the time is still 24-hour HH:mm.
        assertRow(lockScreenRows(), 1, "Update ready", "15:30");
    }

    @Test
    public void accessBoxShowsWhetherTheListenerIsEnabledAndOpensItsSettings() {
        // The manifest must declare NLService with the bind permission; without it the system
        // would not bind the listener.
        List<android.content.pm.ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(NLService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, services.get(0).serviceInfo.permission);

        ActivityController<A_Advance> controller = Robolectric.buildActivity(A_Advance.class).setup();
        CheckBox box = (CheckBox) controller.get().findViewById(R.id.notification_unlock);
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        // Resuming alone leaves the box unchecked, because the secure setting does not yet name
        // the listener.
        controller.pause().resume();
        assertFalse(box.isChecked());
        // enabled_notification_listeners holds flattened component names; once it contains
        // NLService, the next resume re-reads it and checks the box.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        controller.pause().resume();
        assertTrue(box.isChecked());
    }

    private ListAdapter lockScreenRows() {
        // A new lock screen is built on every call, so the adapter reflects myList as it is now.
        MainFragmentActivity lock = Robolectric.setupActivity(MainFragmentActivity.class);
        return ((ListView) lock.findViewById(R.id.notification_list)).getAdapter();
    }

    private static void assertRow(ListAdapter rows, int position, String ticker, String time) {
        android.view.View row = rows.getView(position, null, null);
        assertEquals(ticker, ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
    }

    private void install(String name, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new Signature[] {new Signature(signature)};
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        // Giving each package a MAIN/LAUNCHER activity named after it lets a launcher lookup
        // resolve to name + ".Main", which the tap test expects for mail.
        ComponentName main = new ComponentName(name, name + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private StatusBarNotification notification(String pkg, int id, String ticker, GregorianCalendar posted) {
        Notification notification = new Notification.Builder(app).setTicker(ticker).setContentTitle(ticker)
                .setSmallIcon(R.drawable.icon128).build();
        // Arguments are package, op package, id, a null tag, uid and pid 0, the user, a null group
        // key and the post time that the row formats.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null,
                posted.getTimeInMillis());
    }
}
