/*
 * Tests MyFirebaseMessagingService and MyFirebaseInstanceIDService. receive() builds a message
 * from a bundle, delivers it and checks the notification posted under id 0. It then starts
 * MainActivity from the notification's tap intent and returns the fragment shown, so one call
 * covers message, notification and tap. Token refresh is checked by starting the service with the
 * refresh action.
 */
package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest extends FirebaseAppTest {

    /** A null body sends a data-only message, with no notification part. */
    private Fragment receive(String url, String body) {
        Bundle data = new Bundle();
        // The gcm.n keys form the message's notification part; without them the message carries
        // data only.
        if (body != null) {
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.body", body);
        }
        if (url != null) {
            data.putString("DetalleUrl", url);
        }
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message posts under id 0, so each receive() replaces the last notification and
        // this reads the newest.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Nota Destacada", notification.extras.getString(Notification.EXTRA_TITLE));
        // For a data-only message the body and the text are both null, yet a notification is still
        // posted.
        assertEquals(body, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_name, notification.getSmallIcon().getResId());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The intent saved in the pending intent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        return opened.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aMessageNotifiesAndItsTapOpensItsArticleOrTheHomePage() {
        String url = "https://www.panorama.com.ve/politica/nota-9";
        Fragment shown = receive(url, "Cuerpo de la nota");
        assertTrue(shown instanceof DetalleFragment);
        assertEquals(url, shown.getArguments().getString("DetalleUrl"));

        assertTrue(receive(null, "Cuerpo de la nota") instanceof PanoramaFragment);
        // For a data-only message the URL still reaches the article.
        assertEquals(url, receive(url, null).getArguments().getString("DetalleUrl"));
    }

    @Test
    public void startedForATokenRefreshItReadsTheToken() {
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        ServiceController<MyFirebaseInstanceIDService> controller =
                Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create();
        // With a default app present, this start does not throw.
        controller.startCommand(0, 1);

        // Without a FirebaseApp the token read fails, which shows that the start reached it.
        FirebaseApp.clearInstancesForTest();
        assertThrows(IllegalStateException.class, () -> controller.startCommand(0, 2));
    }
}
