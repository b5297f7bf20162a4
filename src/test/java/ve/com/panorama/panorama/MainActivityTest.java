/*
 * Checks MainActivity's first screen. A plain launch shows PanoramaFragment loading homeUrl in its
 * webview, and an intent with a DetalleUrl extra shows DetalleFragment loading that URL in
 * webview_dt.
 */
package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FirebaseAppTest {

    @Test
    public void startsOnHomePageOrOnTheArticleOfItsIntent() {
        // setup() runs create through resume, so the fragment's view exists.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof PanoramaFragment);
        WebView webView = shown.getView().findViewById(R.id.webview);
        // The last loaded URL shows that the fragment started the load during setup().
        assertEquals(PanoramaFragment.homeUrl, shadowOf(webView).getLastLoadedUrl());

        String url = "https://www.panorama.com.ve/politica/nota-1";
        // MainActivity reads only the extra, so the action does not matter here.
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("DetalleUrl", url);
        MainActivity article = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shown = article.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof DetalleFragment);
        webView = shown.getView().findViewById(R.id.webview_dt);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
