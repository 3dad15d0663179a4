/*
 * Wraps a full-screen WebView that shows a fixed start page and links it to Android for file
 * uploads, location and connectivity. onCreate configures the WebView, installs the inner
 * WebViewClient and WebChromeClient, shows a warning dialog when the active network uses a VPN,
 * and registers the connectivity receiver that onDestroy unregisters. The clients and the receiver
 * share the static mWebView and relative_network views. relative_network(boolean) swaps between
 * the page and the offline layout on page starts, main-frame errors and connectivity changes.
 * Requests started by the chrome client park their callbacks in mFilePathCallback, or in
 * mGeoCallback with mGeoOrigin, and onActivityResult or onRequestPermissionsResult answers them
 * later.
 */
package ir.calleza.bonetpanel;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by onShowFileChooser and answered by onActivityResult under request code 44745, which
     * clears it once the page has its answer.
     */
    private static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Static, and reassigned in each onCreate, so it points at the view of the latest instance;
     * the retry button recreates the activity and replaces it that way.
     */
    static WebView mWebView;
    static ConstraintLayout relative_network;
    MyNetworkChangeReceiver broadcastReceiver;
    SharedPreferences.Editor editor;
    private SharedPreferences spreff;
    /**
     * Set to this activity in onCreate; the WebViewClient starts outside activities through it and
     * the retry button builds its intent with it.
     */
    static Context Mcontext;
    // The page's location request that waits for the answer to permission request 1395.
    private String mGeoOrigin;
    /**
     * Paired with mGeoOrigin; onRequestPermissionsResult takes it and sets it to null before
     * answering, so each pending request is answered once.
     */
    private GeolocationPermissions.Callback mGeoCallback;
    /**
     * Start page, loaded at launch, after a link is handed to another app, and whenever
     * connectivity returns.
     */
    String urll = "https://portal.example/agents/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, otherwise the
        // call throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Mcontext = MainActivity.this;
        spreff = getSharedPreferences("adminpanle", MODE_PRIVATE);
        editor = spreff.edit();

        // Only the read permission is checked, but both storage permissions are requested under
        // code 1363; onRequestPermissionsResult acts only on 1395, so nothing here waits on this
        // answer.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1363);
        }


        mWebView = findViewById(R.id.webview);
        mWebView.loadUrl(urll);

        AppCompatImageView appCompatImageView = findViewById(R.id.rety_btn);
        // Retry hides the offline layout and restarts the activity: finish() ends this instance,
        // whose onDestroy unregisters its receiver, and the new instance loads the start page and
        // registers its own receiver. relative_network is assigned only further down, which works
        // because a click can only run after onCreate returns. Exceptions are swallowed.
        appCompatImageView.setOnClickListener(view -> {
            try {
                relative_network.setVisibility(View.GONE);
                Intent intent = new Intent(Mcontext, MainActivity.class);
                intent.putExtra("weburl", urll);
                finish();
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });

        relative_network = findViewById(R.id.relative_network);
        mWebView.loadUrl(urll);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Every request reports this fixed mobile Safari user agent instead of the WebView's
        // default one.
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        mWebView.setInitialScale(1);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // DOM storage gives the page localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new mWebViewClient());

        mWebView.setWebChromeClient(new webchromeCline());

        // The VPN check only warns: the page keeps loading behind the dialog, and the dialog's
        // button closes it and opens the system VPN settings.
        boolean isActiveVPN = vpnActive(this);
        if (isActiveVPN) {
            //dialog
            AlertDialog vpnDialog = new AlertDialog.Builder(this).create();
            View view_bs = LayoutInflater.from(this).inflate(R.layout.vpn_detect_layout, null, false);
            vpnDialog.setView(view_bs);

            AppCompatButton getitBTN = view_bs.findViewById(R.id.getitBTN);

            getitBTN.setOnClickListener(view -> {
                vpnDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
            });
            // The title is removed before show() adds the dialog's content, and the transparent
            // window background lets the inflated layout's own background show.
            vpnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            vpnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            vpnDialog.show();
        }
        // Registered last, after mWebView and relative_network, which its onReceive updates, have
        // been assigned; onDestroy unregisters it.
        broadcastReceiver = new MyNetworkChangeReceiver();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Reports whether the active network carries a VPN transport. Any exception, such as one from
     * missing capabilities when no network is active, is logged and the result is false.
     */
    public static boolean vpnActive(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            Log.e("vpncheck", "exception base=> " + e.getMessage());
        }
        return false;
    }

    /**
     * Shows the GPS-off dialog. Its caller has already refused the page's location request, so
     * switching GPS on through the approve button answers nothing and the page must ask again to
     * get a location. Deny only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view_bs = LayoutInflater.from(this).inflate(R.layout.location_request_web_dialog, null, false);
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setView(view_bs);
        AppCompatTextView appCompatTextView = view_bs.findViewById(R.id.appCompatTexts);
        appCompatTextView.setText(R.string.wanaturnonGPS);

        AppCompatButton approve = view_bs.findViewById(R.id.approve);
        AppCompatButton deny = view_bs.findViewById(R.id.deny);

        deny.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        approve.setOnClickListener(v -> {
            Log.e("webpanel", "====================================================");
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            alertDialog.dismiss();
        });
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 44745 is the code onShowFileChooser starts the image picker with. A picked image goes
        // back as a one-element array holding its URI. A cancel answers null, which ends the
        // page's file request so that the page can open another chooser.
        if (requestCode == 44745) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri[] results = new Uri[]{data.getData()};
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps the two views: true shows the page and hides the offline layout, and false does the
     * reverse. Any exception is swallowed, such as one raised when relative_network has not been
     * assigned yet.
     */
    protected void relative_network(boolean show) {
        try {
            if (show) {
                mWebView.setVisibility(View.VISIBLE);
                relative_network.setVisibility(View.GONE);
            } else {
                mWebView.setVisibility(View.GONE);
                relative_network.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission asks the page's location request again, and a refused one denies it.
        if (requestCode == 1395 && mGeoCallback != null) {
            GeolocationPermissions.Callback callback = mGeoCallback;
            // Cleared before answering, so a second result for the same code finds null and is
            // ignored.
            mGeoCallback = null;
            // An empty result array, which an interrupted request produces, counts as a refusal;
            // only the first entry, the coarse permission, decides.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // With the permission now held, the prompt runs again from the start with the
                // stored origin and callback, and goes on to the GPS check and the confirm dialog.
                new webchromeCline().onGeolocationPermissionsShowPrompt(mGeoOrigin, callback);
            } else {
                callback.invoke(mGeoOrigin, false, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }

    /**
     * Every navigation is consumed by returning true: payment and store links open outside, and
     * the rest are loaded by hand.
     */
    private class mWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("webpanel", "web====> " + url);
            // The match is a substring test on the whole URL, so the host text anywhere, even in a
            // query string, sends the link out. Such links go to whichever app handles
            // ACTION_VIEW, and the WebView itself returns to the start page.
            if (url.contains("chr724.ir")) {
                Toast.makeText(Mcontext, "شما به درگاه پرداخت وصل میشوید", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                Mcontext.startActivity(intent);
                //resum to main link
                mWebView.loadUrl(urll);

            }else  if (url.contains("cafebazaar.ir")) {
                // Same hand-off as the branch above, without the toast.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                Mcontext.startActivity(intent);
                //resum to main link
                mWebView.loadUrl(urll);
            } else {
                // Loading here and then returning true keeps every other link inside this WebView
                // and cancels the original navigation.
                view.loadUrl(url);
            }

            return true;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The request-based callback also reports sub-resource failures, so only the main
            // page's errors are handled.
            if (request.isForMainFrame()) handleError(error.getErrorCode(), view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each load start brings the page back into view, so a retry or a new link hides the
            // offline layout before any error can show it again.
            relative_network(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each finished load and uses the page's own $ function to bind an empty
            // click handler to the element #myAnchor.
            mWebView.loadUrl("javascript:(function() { $('#myAnchor').click(function(event){}); })()");
        }
    }

    /**
     * Reacts to each connectivity broadcast. When there is no active network, or the active
     * network is not connected, the offline layout shows. Otherwise the page comes back and the
     * start page is loaded and reloaded, so a user who was on a sub-page when Wi-Fi dropped lands
     * on the start page once it returns.
     */
    public class MyNetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (isConnected) {
                // Connected to the internet
                relative_network(true);
                mWebView.loadUrl(urll);
                mWebView.reload();
            } else {
                // Not connected to the internet
                relative_network(false);
            }
        }


    }

    /**
     * Turns a main-frame error code into a long toast. Only connect failures, host lookup failures
     * and timeouts also switch to the offline layout, and other errors leave the views as they
     * are. A code that is not listed, such as 5, is shown as the bare number "5".
     */
    public void handleError(int errorCode, WebView webView) {
        // Handle different error codes
        String errorMessage;
        switch (errorCode) {
            case WebViewClient.ERROR_AUTHENTICATION:
                errorMessage = "User authentication failed on server";
                break;
            case WebViewClient.ERROR_BAD_URL:
                errorMessage = "Check entered URL..";
                break;
            case WebViewClient.ERROR_CONNECT:
                errorMessage = "Failed to connect to the server";
                relative_network(false);
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                errorMessage = "Failed to perform SSL handshake";
                break;
            case WebViewClient.ERROR_FILE:
                errorMessage = "Generic file error";
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorMessage = "File not found";
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                errorMessage = "Server or proxy hostname lookup failed";
                relative_network(false);
                break;
            case WebViewClient.ERROR_IO:
                errorMessage = "The server failed to communicate. Try again later.";
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errorMessage = "User authentication failed on proxy";
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                errorMessage = "Too many redirects";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                errorMessage = "The server is taking too much time to communicate. Try again later.";
                relative_network(false);
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                errorMessage = "Too many requests during this load";
                break;
            case WebViewClient.ERROR_UNKNOWN:
                errorMessage = "Generic error";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                errorMessage = "Unsupported authentication scheme (not basic or digest)";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                errorMessage = "unsupported scheme";
                break;
            default:
                errorMessage = "" + errorCode;
                break;
        }

        // Display the error message
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * The page's file and location requests reach the app through this client, and both store
     * their callbacks in activity fields so they can be answered later.
     */
    public class webchromeCline extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Returning true commits this client to answering through the stored callback. The
            // page's accept types are not read: the picker always asks for images.
            mFilePathCallback = filePathCallback;

            /*
                Here we'll implement file chooser intent
            */

            // Create an Intent with action as ACTION_GET_CONTENT
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            // Set the MIME type to image
            intent.setType("image/*");

            // Create the chooser Intent
            Intent chooserIntent = Intent.createChooser(intent, "انتخاب عکس");

            // Launch the chooser Intent
            startActivityForResult(chooserIntent, 44745);

            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Log.i("webpanel", "onGeolocationPermissionsShowPrompt()");


            // Only the coarse permission is checked. When it is missing, both are requested and
            // onRequestPermissionsResult answers the page.
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Stored for onRequestPermissionsResult; a second prompt that arrives before the
                // answer replaces the first origin and callback.
                mGeoOrigin = origin;
                mGeoCallback = callback;
                MainActivity.this.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1395);
            } else {
                final LocationManager manager = (LocationManager) MainActivity.this.getSystemService(Context.LOCATION_SERVICE);
                // With the GPS provider off, the page is refused and the user is sent to location
                // settings.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    callback.invoke(origin, false, false);
                    buildAlertMessageNoGps();
                } else {
                    //approve shode =>injaro!
                    android.app.AlertDialog.Builder dialog_builder = new android.app.AlertDialog.Builder(MainActivity.this);
                    // Permission held and GPS on, so a confirm dialog decides. Approve allows the
                    // origin without retaining the grant, so the WebView prompts again on that
                    // origin's next request; deny refuses it.
                    View view_bs = LayoutInflater.from(MainActivity.this).inflate(R.layout.location_request_web_dialog, null, false);
                    android.app.AlertDialog alertDialog = dialog_builder.create();
                    alertDialog.setView(view_bs);
                    AppCompatButton approve = view_bs.findViewById(R.id.approve);
                    AppCompatButton deny = view_bs.findViewById(R.id.deny);

                    deny.setOnClickListener(view -> {
                        callback.invoke(origin, false, false);
                        alertDialog.dismiss();
                    });
                    approve.setOnClickListener(view -> {
                        Log.e("webpanel", "*******************************************************");
                        callback.invoke(origin, true, false);
                        // The coarse permission is checked again. If it is missing, the request
                        // goes out under code 101, which onRequestPermissionsResult does not act
                        // on, and the dialog stays open; otherwise the dialog closes.
                        if (ContextCompat.checkSelfPermission(MainActivity.this.getBaseContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        } else {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    alertDialog.show();
                }

            }


        }
    }


}
