package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetalleFragmentTest extends FirebaseAppTest {

    private static final String NOTA = "https://www.panorama.com.ve/politica/nota-1";

    private MainActivity activity;
    private View view;
    private WebView webView;

    private void open() {
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("DetalleUrl", NOTA);
        // setup() runs the activity through resume, so the fragment's view exists before it is
        // read.
        activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        view = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        webView = view.findViewById(R.id.webview_dt);
    }

    @Test
    public void articleLoadsAndItsLinksStayLeaveOrOpenASection() {
        open();
        assertEquals(NOTA, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String other = "https://www.panorama.com.ve/sucesos/nota-3";
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());

        assertLeavesTheApp(activity, webView, "https://panorama.com.ve/nota");

        String seccion = "https://www.panorama.com.ve/seccion/economia";
        assertTrue(client.shouldOverrideUrlLoading(webView, seccion));
        // The swap is committed through the main looper; idling lets it land before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof PanoramaFragment);
        assertEquals(seccion, shown.getArguments().getString("MasterUrl"));
        // One entry, so Back would bring the article back.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backStepsOnePageBackAndLeavesAnEmptyHistoryToTheActivity() {
        open();
        shadowOf(webView).pushEntryToHistory("https://www.panorama.com.ve/a");
        shadowOf(webView).pushEntryToHistory("https://www.panorama.com.ve/b");
        shadowOf(webView).pushEntryToHistory("https://www.panorama.com.ve/c");
        // Robolectric's WebView hands no key to its listener, so the test does the dispatch.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");

        // true means the press was consumed and stepped from c back to b.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The matching ACTION_UP must not step again, so the page stays at b.
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("https://www.panorama.com.ve/b", webView.getUrl());

        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://www.panorama.com.ve/a", webView.getUrl());
        // At a no history is left, and false lets the activity handle Back.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
