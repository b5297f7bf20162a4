/*
 * Shows an article in a JavaScript-enabled WebView, with a progress bar, a back key that walks the
 * page history, and a button that saves the current page as a bookmark. onCreateView reads the
 * starting URL from the "DetalleUrl" argument, builds the WebView and wires every listener. The
 * inner WebViewClient loads same-host pages in place, hands other hosts to outside apps and opens
 * section pages in a new PanoramaFragment. Both inner clients drive the shared loadingIndicator
 * field, and the lifecycle overrides pause, resume and destroy the WebView.
 */
package ve.com.panorama.panorama;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class DetalleFragment extends Fragment {
    String mUrl;
    WebView myDetWebView;
    SharedPreference sharedPreference;
    FloatingActionButton fav;
    ProgressBar loadingIndicator;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.detalle_webview, container, false);

        // Requires arguments set by the caller. This value only matters while mUrl is still null.
        String value = getArguments().getString("DetalleUrl");

        sharedPreference = new SharedPreference();

        fav = view.findViewById(R.id.fab);

        loadingIndicator = view.findViewById(R.id.loading_spinner_dt);
        // Matches the 0 to 100 scale on which WebChromeClient reports progress.
        loadingIndicator.setMax(100);

        // A view rebuilt when the back stack returns here gets a new WebView; the old one is freed.
        if (myDetWebView != null) {
            myDetWebView.destroy();
        }
        myDetWebView = view.findViewById(R.id.webview_dt);

        myDetWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static call exists from KitKat on and applies to every WebView in the app
            // process.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        myDetWebView.setWebViewClient(new MyDetWebViewClient());
        myDetWebView.setWebChromeClient(new MyWebChromeClient());

        // The fragment instance outlives its view, so a view rebuilt from the back stack reloads
        // this first URL, not the last page the user reached.
        if (mUrl == null) {
            mUrl = value;
        }
        myDetWebView.loadUrl(mUrl);

        myDetWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean back = false;
                // Back walks the WebView history first, one page on the key press (not again on
                // its release). Returning false once it is empty lets the activity handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && myDetWebView.canGoBack()) {
                    myDetWebView.goBack();
                    back = true;
                }
                return back;
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever page the WebView shows now, which can differ from mUrl after
                // in-site navigation.
                String dir = myDetWebView.getUrl();
                String tit = myDetWebView.getTitle();
                Bookmark notaSelected = new Bookmark(tit, dir);
                sharedPreference.addFavoritos(getActivity(), notaSelected);
                Toast.makeText(getActivity(), "Se agregó a Leer más tarde", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the WebView's processing in step with the fragment's pause and resume.
        myDetWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        myDetWebView.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears child views before destroying the WebView.
        myDetWebView.removeAllViews();
        myDetWebView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myDetWebView.removeAllViews();
        myDetWebView.destroy();
    }

    private class MyDetWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each load shows the bar from zero. onProgressChanged then advances it, and
            // onPageFinished hides it.
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.setProgress(0);

        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.setProgress(100);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A "seccion" URL opens the section list only on the site's own host.
            if (url.contains("seccion") && "www.panorama.com.ve".equals(Uri.parse(url).getHost())) {
                // The section list replaces this fragment in R.id.container and joins the back
                // stack, so Back returns here and rebuilds this view.
                PanoramaFragment pf = new PanoramaFragment();

                Bundle args = new Bundle();
                args.putString("MasterUrl", url);
                pf.setArguments(args);

                getFragmentManager().beginTransaction()
                        .replace(R.id.container, pf)
                        .addToBackStack(null)
                        .commit();
            } else {
                // Other hosts, including ones whose URL contains "seccion", go to an outside app,
                // while same-host pages load here.
                Uri uri = Uri.parse(url);
                String hostname = uri.getHost();
                if (!"www.panorama.com.ve".equals(hostname)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this link, so it is left alone.
                    }
                } else {
                    // Loaded explicitly because this method always returns true, which stops the
                    // WebView from loading the URL on its own.
                    myDetWebView.loadUrl(url);
                }
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            loadingIndicator.setProgress(newProgress);
        }
    }

}
