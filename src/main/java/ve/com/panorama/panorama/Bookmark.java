/*
 * Holds a title and a link URL, set once by the constructor and exposed only through getters.
 */
package ve.com.panorama.panorama;

public class Bookmark {
    private String mTitulo;
    private String mLinkUrl;

    public Bookmark(String titulo, String linkurl) {
        mTitulo = titulo;
        mLinkUrl = linkurl;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
