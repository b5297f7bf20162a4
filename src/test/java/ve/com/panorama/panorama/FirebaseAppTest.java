package ve.com.panorama.panorama;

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
        FirebaseApp.clearInstancesForTest();
    }
}
