/*
 * Shows a saved bookmark's page in a JavaScript-enabled WebView with a progress bar. onCreate
 * takes the URL from the ARG_ITEM_ID argument, and onCreateView builds the WebView and loads that
 * URL. The inner clients drive the shared loadingIndicator: it is shown at zero when a page
 * starts, advanced by progress reports and hidden when the page finishes. Links to the site's own
 * host load in place, while any other host is handed to an outside app. The WebView is destroyed
 * when the fragment detaches.
 */
package ve.com.panorama.panorama;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A fragment representing a single marcador detail screen.
 * This fragment is either contained in a {@link MarcadorListActivity}
 * in two-pane mode (on tablets) or a {@link MarcadorDetailActivity}
 * on handsets.
 */
public class MarcadorDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * The URL to load.
     */
    private String mUrl;
    /**
     * Set in onCreateView and used by the inner clients and onDetach.
     */
    WebView myDetWebView;
    ProgressBar loadingIndicator;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MarcadorDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here. Without the key, mUrl stays null and nothing is
        // loaded into the WebView.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            mUrl = getArguments().getString(ARG_ITEM_ID);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.marcador_detail, container, false);

        loadingIndicator = rootView.findViewById(R.id.loading_spinner_dt);
        loadingIndicator.setMax(100);

        myDetWebView = rootView.findViewById(R.id.marcador_detail);
        myDetWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Available from KitKat on, and it applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        myDetWebView.setWebViewClient(new MyDetWebViewClient());
        myDetWebView.setWebChromeClient(new MyWebChromeClient());

        if (mUrl != null) {
            myDetWebView.loadUrl(mUrl);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myDetWebView.removeAllViews();
        myDetWebView.destroy();
    }

    private class MyDetWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.setProgress(100);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host links return false, so the WebView loads them itself. Other hosts return
            // true after an outside app is tried, so the WebView stays on the current page even
            // when no app opens the link.
            Uri uri = Uri.parse(url);
            String hostname = uri.getHost();
            if (!"www.panorama.com.ve".equals(hostname)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is left alone.
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebChromeClient reports progress from 0 to 100, matching the setMax call in
            // onCreateView.
            loadingIndicator.setProgress(newProgress);
        }
    }

}
