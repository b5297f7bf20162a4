package ve.com.panorama.panorama;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * An activity representing a list of Items. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link MarcadorDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class MarcadorListActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;
    /**
     * The adapter wraps this same list, so removals made through it show here. That is why
     * onItemClick can index favoritos by the adapter position.
     */
    List<Bookmark> favoritos;
    SharedPreference sharedPreference;
    TextView mEmptyStateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcador_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (findViewById(R.id.marcador_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }

        sharedPreference = new SharedPreference();
        // This may return null. Both null and an empty list show the empty message.
        favoritos = sharedPreference.getFavoritos(this);

        //finds the view whose we will set ListView to
        mEmptyStateTextView = findViewById(R.id.empty_view);
        ListView favoritosListView = findViewById(R.id.marcador_list);

        //set vies as empty
        favoritosListView.setEmptyView(mEmptyStateTextView);
        // The empty view shows only while the list is empty, also once its last row is deleted.
        mEmptyStateTextView.setText("No hay artículos para Leer más tarde");

        //create ArrayAdapter Object and set its content to ListView
        if (favoritos != null) {
            BookmarkAdapter adapter = new BookmarkAdapter(this, favoritos);

            favoritosListView.setAdapter(adapter);

            favoritosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Show the selected bookmark in the detail pane, or open it in its own activity.
                    Bookmark currentBookmark = favoritos.get(position);
                    if (mTwoPane) {
                        Bundle arguments = new Bundle();
                        arguments.putString(MarcadorDetailFragment.ARG_ITEM_ID, currentBookmark.getLinkUrl());
                        MarcadorDetailFragment fragment = new MarcadorDetailFragment();
                        fragment.setArguments(arguments);
                        // The replace is not added to the back stack, so Back leaves the list
                        // instead of returning to an earlier bookmark.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.marcador_detail_container, fragment)
                                .commit();
                    } else {
                        Context context = view.getContext();
                        Intent intent = new Intent(context, MarcadorDetailActivity.class);
                        // The URL travels under ARG_ITEM_ID, which MarcadorDetailActivity forwards
                        // to the fragment.
                        intent.putExtra(MarcadorDetailFragment.ARG_ITEM_ID, currentBookmark.getLinkUrl());

                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown. Use NavUtils to allow users
            // to navigate up one level in the application structure.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
