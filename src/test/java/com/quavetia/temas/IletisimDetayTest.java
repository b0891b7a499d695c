/*
 * Drives the message detail screen from start to finish against the test server. Each test logs in
 * through the shared base and opens the first row of a drawer list with openFirst. It then taps
 * the detail's controls and checks both the views and the server's JSON data. The small helpers
 * read view text, find a message in the server data by its id, count receivers that listen for
 * finished downloads, and read the latest alert dialog. Inside each test the order matters: server
 * data is changed or a button is tapped first, and then waitFor pumps the main looper until the
 * asynchronous reply has updated the screen.
 */
package com.quavetia.temas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.activity.SelectOgrenciActivity;
import com.quavetia.temas.fragment.HomeFragment;
import com.quavetia.temas.fragment.IletisimDetayFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class IletisimDetayTest extends ServerTestBase {

    /** Opens the first message of a list from the drawer and waits for its detail. */
    private static View openFirst(MainActivity main, String listTitle) throws Exception {
        // The drawer entry is found by the position of its title, so the title must match an entry
        // exactly. row() binds position 0 through the adapter, so the tap works even when that row
        // is off screen.
        DrawerTest.pick(main, DrawerTest.position(listTitle));
        row(list(main, R.id.iletisim_list), 0).performClick();
        // The detail counts as ready only when the fragment is shown, has a view and its title
        // view is filled. Waiting for the fragment alone could return a view whose texts the
        // server reply has not set yet.
        waitFor(() -> shown(main) instanceof IletisimDetayFragment && shown(main).getView() != null
                && !text(shown(main).getView(), R.id.duyuruBaslik).isEmpty());
        return shown(main).getView();
    }

    /**
     * The cast is unchecked, so the id must name a TextView. A Button also passes, since it
     * extends TextView, and the tests use this to read the mark-read button's label.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A linear scan over the server's "iletisim" array by iletisimKisiId. It returns null when no
     * entry has that id, which the delete test uses to prove the message is gone. If several
     * entries share an id, the first one wins.
     */
    private static JSONObject serverMessage(int iletisimKisiId) throws Exception {
        JSONArray all = server.getData().getJSONArray("iletisim");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("iletisimKisiId") == iletisimKisiId) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Counts registered receivers whose filter includes the download-complete action. The detail
     * screen is expected to register one while it is shown and drop it when the user leaves.
     */
    private static int downloadReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                count++;
            }
        }
        return count;
    }

    /**
     * This assumes an alert dialog has already been shown; it only reads the message of the most
     * recent one.
     */
    private static String latestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void messageShowsItsFieldsAndAttachments() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        View detail = openFirst(main, "Ödevler");

        assertEquals("Fen ödevi", text(detail, R.id.duyuruBaslik));
        assertEquals("Deney raporu yazılacak.", text(detail, R.id.duyuruIcerik));
        assertEquals("Zeynep Demir", text(detail, R.id.duyuruGonderen));
        // Only a substring of the date text is compared, so the rest of its format is not pinned
        // down.
        assertTrue(text(detail, R.id.duyuruTarih).contains("Aralık 2026"));
        assertEquals("Okunmadı", text(detail, R.id.markAsReadButton));
        RecyclerView attachments = detail.findViewById(R.id.feedRecyclerView);
        assertEquals(1, attachments.getAdapter().getItemCount());
        // Passing position 0 twice binds the same holder to that position a second time, checking
        // that rebinding keeps the file name.
        assertEquals("deney.txt", text(row(attachments, 0, 0), R.id.file_name));
        // The badge value is the count in the last badge broadcast the app sent. The mark-read
        // test below expects it to drop from 3 to 2 and come back.
        assertEquals(3, badgeCount());
        assertEquals(1, downloadReceivers());

        DrawerTest.pick(main, DrawerTest.position("Ana Sayfa"));
        // Leaving for the home screen must unregister the download receiver, so a leaked
        // registration fails this check.
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void markReadAndUnreadChangesTheServerTheButtonAndTheCounters() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        Button button = openFirst(main, "Ödevler").findViewById(R.id.markAsReadButton);

        button.performClick();
        // Both the button label and the badge must update before the server data is read, because
        // the request runs off the main thread. Id 17 is the message the test expects behind the
        // first row of this list.
        waitFor(() -> "Okundu".contentEquals(button.getText()) && badgeCount() == 2);
        assertEquals(1, serverMessage(17).getInt("okunmaDurumTipiId"));

        button.performClick();
        // A second tap reverses the change, bringing the read status back to 0 and the badge back
        // to 3, so the button toggles rather than only marking as read.
        waitFor(() -> "Okunmadı".contentEquals(button.getText()) && badgeCount() == 3);
        assertEquals(0, serverMessage(17).getInt("okunmaDurumTipiId"));
    }

    @Test
    public void deleteAsksThenDeletesOnTheServerAndGoesHome() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        // The delete button only opens a confirmation; nothing is sent to the server until its
        // positive button is tapped.
        openFirst(main, "Mesajlar").findViewById(R.id.deleteButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mesajı silmek istediğinize emin misiniz ?", latestDialog());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation, a second dialog appears once the server has answered. Only after
        // waiting for its message is message 15 checked to be gone from the server data.
        waitFor(() -> "Mesaj silindi...".equals(latestDialog()));
        assertNull(serverMessage(15));

        // The neutral button of that result dialog is what leads back to the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);
    }

    @Test
    public void refusedStatusChangeOrDeleteIsReportedAndChangesNothing() throws Exception {
        MainActivity main = mainScreen("mehmet", "mehmet123");
        View detail = openFirst(main, "Mesajlar");
        // The password of users[1] is changed in the server data after login, so the server
        // refuses the status change and the delete that follow.
        server.getData().getJSONArray("users").getJSONObject(1).put("sifre", "baskaSifre");

        Button button = detail.findViewById(R.id.markAsReadButton);
        button.performClick();
        waitFor(() -> "Okunma durumu değiştirilemedi !".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal only a toast appears; the button label and the server's read status stay as
        // they were.
        assertEquals("Okunmadı", button.getText().toString());
        assertEquals(0, serverMessage(15).getInt("okunmaDurumTipiId"));

        detail.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Mesaj silinemedi !".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(serverMessage(15));
        // A refused delete gives a toast instead of the result dialog. The latest dialog is
        // therefore still the confirmation, and message 15 remains in the server data.
        assertNotEquals("Mesaj silindi...", latestDialog());
    }

    @Test
    public void attachmentDownloadAsksForPermissionThenSavesTheFileWithTheStudentsName() throws Exception {
        login("ayse", "ayse123", false);
        // This user has to choose a student, so the main screen is reached through the student
        // list. Position 0 decides whose name appears in the saved file name.
        MainActivity main = chooseStudent(start(SelectOgrenciActivity.class, nextActivity()), 0);
        RecyclerView attachments = openFirst(main, "Ödevler").findViewById(R.id.feedRecyclerView);
        View attachment = row(attachments, 0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        attachment.findViewById(R.id.download_button).performClick();
        // Before the storage permission is granted, the first tap only requests it, and the
        // request is checked by its permission name.
        assertEquals(storage[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Eklentiyi indirebilmek için dosya izni vermeniz gerekmektedir!", ShadowToast.getTextOfLatestToast());
        // Results are fed straight to onRequestPermissionsResult with request code 1, and a denial
        // and a grant each give their own toast. Calling this callback does not change the
        // permission state itself.
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Dosya izni alındı. Artık eklentileri indirebilirsiniz!", ShadowToast.getTextOfLatestToast());

        // Granting the permission on the shadow application is what makes the next tap download
        // instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        attachment.findViewById(R.id.download_button).performClick();
        assertEquals("Eklenti Temas klasörüne indirildi !", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("TEMAS: Eklenti İndirildi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("odev_ali_yılmaz.txt", notification.extras.getString(Notification.EXTRA_TEXT));
        // The finished download posts a notification whose content intent views the file as
        // text/plain through a content URI of the app's provider, not through a file path.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.quavetia.temas.provider", open.getData().getAuthority());
        assertEquals("text/plain", open.getType());

        File file = null;
        // Both external storage and the app's files directory are searched, so either location
        // passes. If the file is in neither, file stays null and the read below throws.
        for (File folder : new File[]{android.os.Environment.getExternalStorageDirectory(), main.getFilesDir()}) {
            if (new File(folder, "Temas/odev_ali_yılmaz.txt").exists()) {
                file = new File(folder, "Temas/odev_ali_yılmaz.txt");
            }
        }
        // The downloaded content must match the expected text exactly as UTF-8, including the
        // trailing newline.
        assertEquals("Bu bir deneme ödev dosyasıdır.\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertFalse(open.getData().getPath().isEmpty());
    }
}
