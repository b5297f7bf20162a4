/*
 * Keeps app state in three SharedPreferences files: a bookmark list stored as one Gson JSON array,
 * a boolean alert-subscription flag, and a first-open marker whose file and key names come from
 * string resources. Bookmark changes read the whole list, change it in memory and write it all
 * back. Methods hold no state of their own and each needs a Context.
 */
package ve.com.panorama.panorama;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {
    public static final String MyPREF = "PanoReadLater";

    public static final String BOOKMARKS = "Bookmarked_Item";

    public static final String SET_NOTIFY = "set_notify";
    public static final String FIREBASE_CLOUD_MESSAGING = "fcm";

    public SharedPreference() {
        super();
    }

    public void saveFavoritos(Context context, List<Bookmark> favoritos) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences( MyPREF, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavoritos = gson.toJson(favoritos);

        editor.putString(BOOKMARKS, jsonFavoritos);
        // apply writes in the background, so a read right after still sees the new value from
        // memory.
        editor.apply();
    }

    public void addFavoritos(Context context, Bookmark bookmark) {
        // Null means nothing has been saved yet, not an empty list.
        List<Bookmark> favoritos = getFavoritos(context);
        if (favoritos == null)
            favoritos = new ArrayList<Bookmark>();
        // Los más recientes primero
        favoritos.add(0, bookmark);
        // A new bookmark A added to the stored [B, C] is saved as [A, B, C].
        saveFavoritos(context, favoritos);
    }

    /**
     * Only the caller's list is changed and then saved over the stored one. List.remove drops the
     * first element equal to bookmark, by Bookmark.equals.
     */
    public void removeFavoritos(Context context, Bookmark bookmark, List<Bookmark> favoritos) {
        if (favoritos != null) {
            favoritos.remove(bookmark);
            saveFavoritos(context, favoritos);
        }
    }

    /**
     * Returns null when the key is missing, so callers must check before iterating.
     */
    public ArrayList<Bookmark> getFavoritos(Context context) {
        SharedPreferences settings;
        ArrayList<Bookmark> favoritos;
        settings = context.getSharedPreferences(MyPREF, Context.MODE_PRIVATE);

        if (settings.contains(BOOKMARKS)) {
            String jsonFavoritos = settings.getString(BOOKMARKS, null);
            Gson gson = new Gson();
            Bookmark[] itemFavorito = gson.fromJson(jsonFavoritos, Bookmark[].class);

            // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can
            // change. The list is stored newest first.
            favoritos = new ArrayList<>(Arrays.asList(itemFavorito));
        } else
            return null;

        return favoritos;
    }

    public void saveNotificationSubscription(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(FIREBASE_CLOUD_MESSAGING, Context.MODE_PRIVATE);
        SharedPreferences.Editor edits = prefs.edit();
        edits.putBoolean(SET_NOTIFY, value);
        edits.apply();
    }

    public boolean hasUserSubscribeToNotification(Context context){
        SharedPreferences prefs = context.getSharedPreferences(FIREBASE_CLOUD_MESSAGING, Context.MODE_PRIVATE);
        // Before any save the flag reads false, so alerts count as off.
        return prefs.getBoolean(SET_NOTIFY, false);

    }

    // Para controlar la apertura inicial
    public void writeFirstTime(Context context){
        SharedPreferences prefe = context.getSharedPreferences(context.getString(R.string.FIRST_OPEN),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefe.edit();
        editor.putString(context.getString(R.string.SET_FIRST_OPEN), "INIT_OK");
        // commit writes synchronously, so the marker is on disk before the first-run setup
        // continues.
        editor.commit();
    }

    public boolean checkIsFirstTimeOpen(Context context){
        SharedPreferences prefe = context.getSharedPreferences(context.getString(R.string.FIRST_OPEN),Context.MODE_PRIVATE);
        // Returns true only once writeFirstTime has stored its marker. A missing key yields the
        // default "null", so it returns false on the first launch.
        if (prefe.getString(context.getString(R.string.SET_FIRST_OPEN),"null").equals("null")){
            return false;
        }else {
            return true;
        }
    }

}
