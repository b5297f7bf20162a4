/*
 * Turns each incoming Firebase Cloud Messaging message into a notification. Tapping it opens
 * MainActivity, with the message's "DetalleUrl" data passed as an extra. onMessageReceived pulls
 * out the body and the URL, and createNotification builds the intent, its PendingIntent and the
 * notification.
 */
package ve.com.panorama.panorama;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification payload and is shown without a body. A missing
        // "DetalleUrl" passes null.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        createNotification(notification != null ? notification.getBody() : null, remoteMessage.getData().get("DetalleUrl"));
    }

    private void createNotification(String messageBody, String messageData) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("DetalleUrl", messageData);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, so the tap
        // lands on it. The PendingIntent below can fire only once because of ONE_SHOT.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT puts this message's extras into a PendingIntent left by an earlier one.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The device's default notification sound plays when the notification is posted.
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("Nota Destacada")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(notificationSoundURI)
                .setContentIntent(resultIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new message replaces the notification still shown from the
        // previous one.
        mNotificationManager.notify(0, mNotificationBuilder.build());
    }
}
