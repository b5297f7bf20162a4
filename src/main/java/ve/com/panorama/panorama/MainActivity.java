/*
 * Picks the first screen from the launching intent and adds it once into R.id.container: a
 * DetalleUrl extra gives a DetalleFragment that carries the URL in its arguments, and anything
 * else gives the home PanoramaFragment. The toolbar becomes the action bar that shows menu_main,
 * and its read-later item starts MarcadorListActivity.
 */
package ve.com.panorama.panorama;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Launcher activity. Hosts the home page, or the article that a notification tap names in its
 * "DetalleUrl" extra, in R.id.container. Its menu opens the read-later list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Made the action bar here so that the menu inflated in onCreateOptionsMenu appears on
        // this toolbar.
        setSupportActionBar(toolbar);

        // On a re-creation the fragment manager restores the fragment shown before.
        if (savedInstanceState == null) {
            String detalleUrl = getIntent().getStringExtra("DetalleUrl");
            Fragment fragment;
            if (detalleUrl != null) {
                fragment = new DetalleFragment();
                Bundle args = new Bundle();
                // Arguments survive re-creation of the fragment, and the tests read the URL back
                // under this same key.
                args.putString("DetalleUrl", detalleUrl);
                fragment.setArguments(args);
            } else {
                fragment = new PanoramaFragment();
            }
            // Not put on the back stack, so Back from this first screen leaves the activity.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_leer_mas_tarde) {
            startActivity(new Intent(this, MarcadorListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
