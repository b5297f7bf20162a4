/*
 * Tests the home PanoramaFragment shown on a plain launch. homeUrl loads with JavaScript only when
 * a network is active, and the progress bar follows the load. A main-frame error hides the page,
 * and links stay, open an article or leave. The alert fab subscribes on first open and flips on
 * each tap. start() builds a new MainActivity and re-reads view and webView, so a second call sees
 * a new fragment over the preferences already stored.
 */
package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class PanoramaFragmentTest extends FirebaseAppTest {

    private MainActivity activity;
    private View view;
    private WebView webView;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        webView = view.findViewById(R.id.webview);
    }

    private int alertIcon() {
        FloatingActionButton fab = view.findViewById(R.id.fab_alert);
        // getCreatedFromResId names the resource the drawable came from, so icons are compared by
        // id.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlineLoadsHomeWithJavaScriptAndTheBarFollowsTheLoad() {
        start();
        assertEquals(PanoramaFragment.homeUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ProgressBar bar = view.findViewById(R.id.loading_spinner);
        // A load start shows the bar at 0.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PanoramaFragment.homeUrl, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());
        // The chrome client copies the percent into the bar: 40 in, 40 shown.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        // A finished load hides the bar and leaves it full at 100.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PanoramaFragment.homeUrl);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void offlineLoadsNothingAndSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, which the fragment treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        // null means loadUrl was never called.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, view.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(activity.getString(R.string.no_internet),
                ((TextView) view.findViewById(R.id.empty_view)).getText().toString());
    }

    /** A request for the page itself, or for one of its images when mainFrame is false. */
    private WebResourceRequest request(boolean mainFrame) {
        // A proxy implements the interface: getUrl gives homeUrl, isForMainFrame gives mainFrame,
        // and every other call gives TRUE, so only methods returning boolean may be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl")
                        ? Uri.parse(PanoramaFragment.homeUrl) : method.getName().equals("isForMainFrame")
                        ? mainFrame : Boolean.TRUE);
    }

    @Test
    public void loadErrorHidesThePageAndSaysSo() {
        start();
        // A host-lookup failure, as when the name does not resolve.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        TextView empty = view.findViewById(R.id.empty_view);
        // A failed sub-resource such as an image changes nothing: the page stays and no message
        // shows.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("", empty.getText().toString());

        // Only a main-frame failure hides the WebView and shows error_de_carga.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(activity.getString(R.string.error_de_carga), empty.getText().toString());
    }

    @Test
    public void linksStayOpenAnArticleOrLeave() {
        start();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String seccion = "https://www.panorama.com.ve/seccion/deportes";
        // Section links load in the home WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, seccion));
        assertEquals(seccion, shadowOf(webView).getLastLoadedUrl());

        assertLeavesTheApp(activity, webView, "https://example.org/nota");

        String article = "https://www.panorama.com.ve/politica/nota-2";
        // Article links are taken from the WebView and open a DetalleFragment carrying the URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, article));
        // Idle so that the posted fragment swap commits before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof DetalleFragment);
        assertEquals(article, shown.getArguments().getString("DetalleUrl"));
    }

    @Test
    public void firstOpenSubscribesAndEachTapFlipsTheAlerts() {
        start();
        SharedPreference prefs = new SharedPreference();
        // Both flags read true right after the first start.
        assertTrue(prefs.checkIsFirstTimeOpen(activity));
        assertTrue(prefs.hasUserSubscribeToNotification(activity));
        // Subscribed shows the active-bell icon.
        assertEquals(R.drawable.ic_notifications_active_white_24dp, alertIcon());

        view.findViewById(R.id.fab_alert).performClick();
        assertEquals(R.drawable.ic_notifications_off_white_24dp, alertIcon());
        assertFalse(prefs.hasUserSubscribeToNotification(activity));
        // Each flip also reports the new state in a toast.
        assertEquals("Alertas desactivadas", ShadowToast.getTextOfLatestToast());

        // A later open keeps the choice: the first-open block does not run again.
        start();
        // The off icon now comes from the stored choice.
        assertEquals(R.drawable.ic_notifications_off_white_24dp, alertIcon());
        assertFalse(prefs.hasUserSubscribeToNotification(activity));

        // Tapping the new fragment's fab turns alerts back on.
        view.findViewById(R.id.fab_alert).performClick();
        assertEquals(R.drawable.ic_notifications_active_white_24dp, alertIcon());
        assertTrue(prefs.hasUserSubscribeToNotification(activity));
        assertEquals("Se activaron las Alertas", ShadowToast.getTextOfLatestToast());
    }
}
