/*
 * Tests how the app's messaging service handles incoming push data. deliver builds a start intent
 * carrying the message text and the optional data keys, and runs one start command on the service.
 * One test checks that nothing is posted when no one has logged in with remember me. The other
 * logs in with it, sends two pushes, and follows the notification's content intent into the main
 * screen and the matching message.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.firebase.MyFirebaseMessagingService;
import com.quavetia.temas.fragment.IletisimDetayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ServerTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push message to the app's messaging service, as the messaging host does; null leaves a key out. */
    private static void deliver(String iletisimKisiId, String senderName, String type) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "temas")
                .putExtra("message", "Elif'in ödevleri eksiksiz.")
                .putExtra("iletisimKisiId", iletisimKisiId)
                .putExtra("senderName", senderName)
                .putExtra("type", type);
        // getStringExtra returns null both for a missing key and for one stored with null, so this
        // loop removes exactly the keys given as null.
        for (String key : new String[]{"iletisimKisiId", "senderName", "type"}) {
            if (message.getStringExtra(key) == null) {
                message.removeExtra(key);
            }
        }
        // create followed by startCommand(0, 1) runs the service once with start id 1, as for a
        // single delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageWithoutRememberMeShowsNoNotification() {
        deliver("15", "Zeynep Demir", "3");
        deliver(null, null, null); // a message with no data keys, such as a notification-only one
        // Neither a push with data nor one without data keys may post a notification in this
        // logged-out state.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void pushMessageNotifiesAndItsNotificationOpensThatMessage() throws Exception {
        login("mehmet", "mehmet123", true);
        // Waiting for the started activity makes sure the login reply has been handled before any
        // push arrives.
        nextActivity();

        deliver("14", "Zeynep Demir", "2"); // an earlier one, still pending
        deliver("15", "Zeynep Demir", "3");
        // The test reads the first notification in the list and expects it to open the message of
        // the later push.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("TEMAS: Zeynep Demir", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Elif'in ödevleri eksiksiz.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mesajList", open.getStringExtra("type"));

        MainActivity main = start(MainActivity.class, open);
        // Started with that intent, MainActivity must show the detail at once, titled with the
        // list name, even before the content arrives.
        assertTrue(shown(main) instanceof IletisimDetayFragment);
        assertEquals("Mesajlar", main.getSupportActionBar().getTitle().toString());
        waitFor(() -> "Elif hakkında".equals(((TextView) shown(main).getView().findViewById(R.id.duyuruBaslik)).getText().toString()));
    }
}
