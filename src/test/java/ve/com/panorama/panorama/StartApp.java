/*
 * Starts the app by its launcher intent under Robolectric and prints what the first screen holds:
 * the activity, the fragment in R.id.container, then a depth-first walk of the visible view tree.
 * Nothing is asserted, so the run passes unless startup throws.
 */
package ve.com.panorama.panorama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android would: by its launcher intent, with the DetalleUrl
 * extra of a notification tap when -Durl= is given, and prints what the screen holds. Outside
 * Surefire's default includes; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends FirebaseAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Taken from the manifest's launcher entry, so whatever activity is declared there gets
        // started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Without -Durl the launch carries no extra and the home page opens.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            launch.putExtra("DetalleUrl", url);
        }
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // AppCompatActivity is needed for getSupportFragmentManager; a launcher of another type
        // would fail this cast.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // Needs a fragment in R.id.container; otherwise shown is null and the next lines throw.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        System.out.println("Fragment in container: " + shown.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("WebView loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Reached only for non-empty TextViews, which are never descended into.
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
