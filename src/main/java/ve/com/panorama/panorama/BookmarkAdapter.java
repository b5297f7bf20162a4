/*
 * Shows bookmarks as list rows, each with a title, a delete button and a share button. getView
 * binds a row and ties both buttons to that row's bookmark. Delete goes through the overridden
 * remove, which drops the item and passes the shortened list to SharedPreference.removeFavoritos.
 * Share opens the system chooser with the link as plain text.
 */
package ve.com.panorama.panorama;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    private List<Bookmark> bookmarks;
    private Context context;
    private SharedPreference sharedPreference;

    public BookmarkAdapter(@NonNull Context context, @NonNull List<Bookmark> bookmarks) {
        super(context, 0, bookmarks);
        this.context = context;
        this.bookmarks = bookmarks;
        sharedPreference = new SharedPreference();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, so only a null convertView leads to an inflation.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }

        // Declared final so the click listeners can capture it. Both listeners are set again on
        // every bind, so a recycled row's buttons act on the bookmark it now shows.
        final Bookmark currentBookmark = getItem(position);

        TextView tituloView = listItemView.findViewById(R.id.titulo_text_view);
        assert currentBookmark != null;
        tituloView.setText(currentBookmark.getTitulo());

        ImageView deleteBtn = listItemView.findViewById(R.id.boton_bookmark);
        ImageView shareBtn = listItemView.findViewById(R.id.boton_compartir);

        //Start Listeners
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(currentBookmark);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(currentBookmark.getLinkUrl());
            }
        });

        return listItemView;
    }

    @Override
    public void remove(@Nullable Bookmark currentBookmark) {
        // ArrayAdapter.remove updates the adapter's data and, by default, tells the list to
        // redraw.
        super.remove(currentBookmark);
        if (bookmarks != null) {
            bookmarks.remove(currentBookmark);
            // Receives the removed bookmark together with the list as it stands after the removal.
            sharedPreference.removeFavoritos(context, currentBookmark, bookmarks);
        }
    }

    private void share(String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(shareIntent, "Compartir via:"));
    }
}
