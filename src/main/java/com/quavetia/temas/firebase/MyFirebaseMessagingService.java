/*
 * Handles incoming push messages by reading the message, iletisimKisiId, senderName and type keys
 * from the data payload and mapping the type code to a list name. It posts a notification through
 * sendNotification only while SessionManager reports isCheckedBeniHatirla as true. The
 * notification payload is only logged, and the text shown always comes from the data map. Tapping
 * the notification opens MainActivity, which also receives the target extras when an
 * iletisimKisiId was sent.
 */
package com.quavetia.temas.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavetia.temas.R;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.session.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Keys that are absent yield null from the data map, so any of these may be null.
        String message = remoteMessage.getData().get("message");
        String iletisimKisiId = remoteMessage.getData().get("iletisimKisiId");
        String senderName = remoteMessage.getData().get("senderName");

        String type = remoteMessage.getData().get("type");

        Log.i("senderName", String.valueOf(senderName));

        // String.valueOf turns a missing type into the text null, which falls to the default; so
        // "3" gives mesajList, while null or "9" gives haberList.
        switch (String.valueOf(type)) {
            case "1":
                type = "haberList";
                break;
            case "2":
                type = "duyuruList";
                break;
            case "3":
                type = "mesajList";
                break;
            default:
                type = "haberList";
                break;
        }

        SessionManager sessionManager = new SessionManager(getApplicationContext());

        // When isCheckedBeniHatirla is false the message is dropped and no notification is shown.
        if (sessionManager.isCheckedBeniHatirla()) {
            sendNotification(message, iletisimKisiId, senderName, type);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String iletisimKisiId, String senderName, String type) {
        Intent intent = new Intent(this, MainActivity.class);
        // Both a real null and the literal string null are rejected; in either case MainActivity
        // opens with no extras.
        if (iletisimKisiId != null && !iletisimKisiId.equals("null")) {
            intent.putExtra("isNotif", true);
            intent.putExtra("pushNotif", iletisimKisiId);
            intent.putExtra("type", type);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten by the newest message; FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("TEMAS: " + senderName)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setColor(0xFF0D6CAD)
                .setLights(0xFF0D6CAD, 1000, 1000)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
