/*
 * Covers read-later end to end. The article's fab saves the page shown, MarcadorListActivity lists
 * newest first, a row's buttons remove or share it, and an empty list shows its message. A tap
 * opens the bookmark in MarcadorDetailActivity on a phone, or in a detail fragment beside the list
 * at w900dp. save() writes a bookmark through SharedPreference directly. openList() builds a new
 * list from MainActivity's menu each time, so it shows what is stored then. UpRecorder is a
 * class-wide shadow so that Up targets can be checked.
 */
package ve.com.panorama.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarcadorListActivityTest.UpRecorder.class)
public class MarcadorListActivityTest extends FirebaseAppTest {

    /**
     * titles() strips this prefix from each getTitulo(), so three rows read as "c b a".
     */
    private static final String SITE = "https://www.panorama.com.ve/";

    private MarcadorListActivity list;

    /** Robolectric's activities drop navigateUpTo; this keeps the intent that Up hands the host. */
    @Implements(Activity.class)
    public static class UpRecorder extends ShadowActivity {
        /**
         * Static and never reset, so each test reads it right after its own Up.
         */
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            // true reports the navigation as done, and nothing else happens.
            return true;
        }
    }

    /** Opens the list the way the app does: from MainActivity's menu. */
    private ListView openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_leer_mas_tarde));
        Intent started = shadowOf(main).getNextStartedActivity();
        // Built from the intent that the menu actually started, not one made by the test.
        list = Robolectric.buildActivity(MarcadorListActivity.class, started).setup().get();
        return list.findViewById(R.id.marcador_list);
    }

    private static String titles(ListView listView) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            titles.append(((Bookmark) listView.getAdapter().getItem(i)).getTitulo().replace(SITE, "")).append(' ');
        }
        return titles.toString().trim();
    }

    private View row(ListView listView, int position, int id) {
        // The ListView creates its rows on a layout pass; idling first lets getChildAt find them.
        shadowOf(Looper.getMainLooper()).idle();
        return listView.getChildAt(position).findViewById(id);
    }

    private static void save(String page) {
        new SharedPreference().addFavoritos(RuntimeEnvironment.getApplication(), new Bookmark(page, SITE + page));
    }

    @Test
    public void readLaterSavesThePageShownAndTheListKeepsNewestFirst() {
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("DetalleUrl", SITE + "a");
        MainActivity article = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        View view = article.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        WebView webView = view.findViewById(R.id.webview_dt);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        for (String page : new String[]{"a", "b", "c"}) {
            // Moves the WebView to the page first, so the fab saves that page rather than the
            // opening article.
            client.shouldOverrideUrlLoading(webView, SITE + page);
            view.findViewById(R.id.fab).performClick();
            assertEquals("Se agregó a Leer más tarde", ShadowToast.getTextOfLatestToast());
        }
        // Saved a, b, c; the list puts the newest first.
        assertEquals("c b a", titles(openList()));

        // Row 1 is b, and its bookmark button removes it.
        row(openList(), 1, R.id.boton_bookmark).performClick();
        // Read from the same list, so the removal shows without reopening it.
        assertEquals("c a", titles(list.findViewById(R.id.marcador_list)));
        save("d");
        assertEquals("d c a", titles(openList()));
    }

    @Test
    public void emptyListSaysSoAndUpGoesHome() {
        openList();
        TextView empty = list.findViewById(R.id.empty_view);
        assertEquals("No hay artículos para Leer más tarde", empty.getText().toString());

        save("a");
        row(openList(), 0, R.id.boton_bookmark).performClick();
        // Lets the list's change reach the empty view before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        empty = list.findViewById(R.id.empty_view);
        // The empty view comes back once the last row goes, not only for a list that opened empty.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No hay artículos para Leer más tarde", empty.getText().toString());

        // android.R.id.home is the Up item.
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), UpRecorder.up.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheLinkAsPlainText() {
        save("a");
        row(openList(), 0, R.id.boton_compartir).performClick();
        // Share goes through a chooser that wraps the send intent.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartir via:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(SITE + "a", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onAPhoneATapOpensTheBookmarkInItsOwnScreen() {
        save("a");
        // At the default width a tap starts a separate detail activity.
        shadowOf(openList()).performItemClick(0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MarcadorDetailActivity.class.getName(), started.getComponent().getClassName());

        MarcadorDetailActivity detail = Robolectric.buildActivity(MarcadorDetailActivity.class, started).setup().get();
        WebView webView = detail.findViewById(R.id.marcador_detail);
        assertEquals(SITE + "a", shadowOf(webView).getLastLoadedUrl());
        // false means a site link is left to the WebView itself to load.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SITE + "b"));
        // Another host still leaves the app.
        assertLeavesTheApp(detail, webView, "https://example.org/x");

        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MarcadorListActivity.class.getName(), UpRecorder.up.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w900dp")
    public void onAWideScreenATapShowsTheBookmarkBesideTheList() {
        save("a");
        // At w900dp the tap shows the detail in the list activity's own container.
        shadowOf(openList()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = list.getSupportFragmentManager().findFragmentById(R.id.marcador_detail_container);
        assertTrue(shown instanceof MarcadorDetailFragment);
        WebView webView = shown.getView().findViewById(R.id.marcador_detail);
        assertEquals(SITE + "a", shadowOf(webView).getLastLoadedUrl());
    }
}
