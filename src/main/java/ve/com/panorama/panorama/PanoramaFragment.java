package ve.com.panorama.panorama;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Shows a panorama.com.ve page in a WebView and lets the user switch the "Alertas" topic
 * subscription on or off from a floating button.
 */
public class PanoramaFragment extends Fragment{

    /**
     * URL por defecto a cargar por el WebView
     */
    static final String homeUrl = "https://www.panorama.com.ve";

    /**
     * Page shown by this fragment. It comes from the "MasterUrl" argument, or from homeUrl when
     * the fragment has no arguments.
     */
    String mUrl;

    /**
     * WebView que carga el contenido del sitio panorama.com.ve
     */
    WebView myWebView;

    /**
     * FloatingActionButton para suscribir y desuscribir al usuario de las alerta
     */

    FloatingActionButton btnAlert;

    /**
     * Acceso a las preferencias de la app
     */
    SharedPreference sharedPreference;

    /**
     * ProgressBar mientras se cargar la página
     */
    ProgressBar loadingIndicator;

    /**
     * View que aparece cuando hay un error al cargar la página
     */
    TextView mEmptyStateTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_fragment, container, false);
        sharedPreference = new SharedPreference();
        btnAlert = v.findViewById(R.id.fab_alert);
        myWebView = v.findViewById(R.id.webview);
        loadingIndicator = v.findViewById(R.id.loading_spinner);
        loadingIndicator.setMax(100);
        mEmptyStateTextView = v.findViewById(R.id.empty_view);

        // Arguments without a "MasterUrl" key leave mUrl null. homeUrl applies only when there are
        // no arguments at all.
        if (getArguments() != null){
            mUrl = getArguments().getString("MasterUrl");
        } else
            mUrl = homeUrl;


        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected){

            myWebView.loadUrl(mUrl);

            myWebView.getSettings().setJavaScriptEnabled(true);

            // Deshabilita el web contents debugging interface (inspección con Chrome Dev Tools).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }

            myWebView.setWebViewClient(new MyWebViewClient());
            myWebView.setWebChromeClient(new MyWebChromeClient());

            // This is false until writeFirstTime has stored its flag, so the block runs once per
            // install. It writes the flag and subscribes the user to alerts by default.
            if (!sharedPreference.checkIsFirstTimeOpen(getContext())){
                //Script para ser ejecutado durante la primera ejecución de la APP.
                // Controla inicialmente las alertas
                sharedPreference.writeFirstTime(getContext());  //La bandera se fija en la Shared Prefrence
                FirebaseMessaging.getInstance().subscribeToTopic("Alertas");
                sharedPreference.saveNotificationSubscription(getContext(),true);
            }

            // The icon follows the stored preference. Each branch of the listener below updates
            // the icon, the preference and the topic subscription together.
            btnAlert.setImageDrawable(sharedPreference.hasUserSubscribeToNotification(getContext()) ?
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_notifications_active_white_24dp) :
                    ContextCompat.getDrawable(getContext(),R.drawable.ic_notifications_off_white_24dp));


            btnAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sharedPreference.hasUserSubscribeToNotification(getContext())) {
                        btnAlert.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_notifications_off_white_24dp));
                        sharedPreference.saveNotificationSubscription(getContext(), false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Alertas");
                        Toast.makeText(getActivity(), "Alertas desactivadas", Toast.LENGTH_LONG).show();
                    } else {
                        btnAlert.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_notifications_active_white_24dp));
                        FirebaseMessaging.getInstance().subscribeToTopic("Alertas");
                        sharedPreference.saveNotificationSubscription(getContext(),true);
                        Toast.makeText(getActivity(), "Se activaron las Alertas", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Offline, the page is not loaded, no clients are set and the button gets no listener.
            loadingIndicator.setVisibility(View.GONE);
            // Fijar mensaje empty state cuando no hay conexión
            mEmptyStateTextView.setText(R.string.no_internet);
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myWebView.removeAllViews();
        myWebView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myWebView.removeAllViews();
        myWebView.destroy();
    }

    private class MyWebViewClient extends WebViewClient {

        public MyWebViewClient(){
            super();
        }
        /**
         * @param view    El WebView
         * @param url     URL
         * @param favicon El favicon de la página
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingIndicator.setVisibility(View.VISIBLE);
            // Resets the bar for each new page. MyWebChromeClient then moves it and onPageFinished
            // hides it.
            loadingIndicator.setProgress(0);
        }

        /**
         * Las secciones se cargan en la WebView, las noticias del sitio en DetalleFragment
         * y los enlaces externos en el navegador
         *
         * @param view El WebView
         * @param url  URL solicitada
         * @return siempre true, la carga se maneja aquí
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A "seccion" URL stays in this WebView only on the site's own host.
            if (url.contains("seccion") && "www.panorama.com.ve".equals(Uri.parse(url).getHost())){
                myWebView.loadUrl(url);
            } else if ("www.panorama.com.ve".equals(Uri.parse(url).getHost())){

                DetalleFragment df = new DetalleFragment();
                Bundle args = new Bundle();
                args.putString("DetalleUrl", url);
                df.setArguments(args);
                // With no back stack entry, this fragment is removed and destroyed, which also
                // destroys its WebView.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, df).commit();

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is left alone.
                }
            }
            // Returning true stops the WebView from loading the URL itself, since every branch
            // above has already handled it.
            return true;
        }

        /**
         * @param view El WebView
         * @param url  URL
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.setProgress(100);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // When the page itself fails (not one of its images or scripts), the WebView is hidden
            // so the error text shows, and nothing in this fragment makes it visible again.
            super.onReceivedError(view, request, error);
            // Acá se controla cuando ocurre un error al cargar la página
            if (request.isForMainFrame()) {
                myWebView.setVisibility(View.GONE);
                // Fijar mensaje empty state cuando tengamos un error al cargar la página
                mEmptyStateTextView.setText(R.string.error_de_carga);
            }
        }
    }

    /**
     * Controla o actualiza el progreso de la página
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, which matches the max set in onCreateView.
            loadingIndicator.setProgress(newProgress);
        }
    }
}
