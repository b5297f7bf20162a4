/*
 * Every test class here extends it, so each test starts with a fresh default FirebaseApp.
 * assertLeavesTheApp is shared by the WebView tests of the article, home and bookmark screens.
 */
package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Does the host's part that Robolectric leaves out: creates the manifest's FirebaseInitProvider
 * before each test, as Android does before the app starts, and drops Firebase's static state after.
 */
public abstract class FirebaseAppTest {

    @Before
    public void initFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "ve.com.panorama.panorama.firebaseinitprovider");
    }

    @After
    public void clearFirebase() {
        // Firebase's instances are static and outlive a test; clearing them lets the next test's
        // provider create the default app again.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * The link is not loaded in the WebView but goes out to another app as ACTION_VIEW. A link that
     * no installed app opens is dropped, and the app goes on.
     */
    static void assertLeavesTheApp(Activity activity, WebView webView, String url) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // Pops the oldest intent this activity has started and not yet handed out.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());

        // With checks on, an intent that no activity resolves throws on start instead of being
        // recorded; true from the call below shows the app survives it.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "whatsapp://send?text=nota"));
        shadowOf(activity.getApplication()).checkActivities(false);
    }
}
