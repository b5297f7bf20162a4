package ve.com.panorama.panorama;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * An activity representing a single marcador detail screen. This
 * activity is only used narrow width devices. On tablet-size devices,
 * item details are presented side-by-side with a list of items
 * in a {@link MarcadorListActivity}.
 */
public class MarcadorDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcador_detail);

        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        // The toolbar must become the action bar before it is fetched. Its Up arrow is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Forwards the bookmark URL from the launching intent. A missing extra stores null,
            // and the fragment then loads nothing.
            arguments.putString(MarcadorDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(MarcadorDetailFragment.ARG_ITEM_ID));
            MarcadorDetailFragment fragment = new MarcadorDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.marcador_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes explicitly to MarcadorListActivity rather than to whatever screen is underneath.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Navigate back to the parent activity, which is the MarcadorListActivity.
            NavUtils.navigateUpTo(this, new Intent(this, MarcadorListActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
