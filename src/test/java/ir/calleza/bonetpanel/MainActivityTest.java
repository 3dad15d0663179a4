/*
 * Robolectric tests that drive MainActivity through its WebView clients, its back handling,
 * broadcasts, dialogs and permission results, then check the outcome through shadows: loaded URLs,
 * started intents, toasts and view visibility. Each test builds its activity through start(),
 * which also empties the queue of started intents, so later getNextStartedActivity calls see only
 * what the test itself caused. offline() is the shared test of the error state: the network panel
 * is shown and the WebView is hidden. The helpers at the end fake the request, error and
 * permission-result objects that the platform would normally supply.
 */
package ir.calleza.bonetpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page the activity loads on start. Tests compare the WebView's last loaded URL against it
     * and build same-site page URLs by appending to it.
     */
    private static final String START = "https://portal.example/agents/";

    /**
     * JUnit makes a new instance for every test, so each test gets its own controller. The
     * connectivity test reuses it to pause, stop and destroy the same activity that start() built.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /** Builds the activity and drops the storage request that it makes at start. */
    private MainActivity start() {
        MainActivity activity = controller.setup().get();
        // Without this, the queued storage permission intent would be returned first by
        // getNextStartedActivity and break the assertNull and intent checks that follow.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private boolean offline(Activity activity) {
        // Both halves are required, so a partial swap (panel shown but WebView still visible)
        // counts as online.
        return activity.findViewById(R.id.relative_network).getVisibility() == View.VISIBLE
                && webView(activity).getVisibility() == View.GONE;
    }

    private static void idle() {
        // Broadcasts and posted work run on the main looper, so tests idle it before checking
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void portalLoadsTheStartUrlAndBackWalksTheHistoryFirst() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(offline(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // When the WebView reports that it can go back, back calls goBack once and the activity
        // stays open. When it cannot, goBack is not called again, so the count stays at 1, and the
        // activity finishes.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksToPaymentAndStoreOpenOutsideAndOthersLoad() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        String payment = "https://chr724.ir/pay?id=7";
        // Returning true means the WebView does not load this link itself. The activity shows a
        // toast, sends an ACTION_VIEW intent for the same URI, and the last loaded URL stays at
        // START.
        assertTrue(client.shouldOverrideUrlLoading(webView, payment));
        assertEquals("شما به درگاه پرداخت وصل میشوید", ShadowToast.getTextOfLatestToast());
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(payment), opened.getData());
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());

        String store = "https://cafebazaar.ir/app/x";
        assertTrue(client.shouldOverrideUrlLoading(webView, store));
        // The toast count is still 1, so this second external link opens in another app without
        // any toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        opened = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(store), opened.getData());
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());

        String page = START + "reports";
        // A same-site link also returns true, but the activity loads it into its own WebView
        // through loadUrl and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, page));
        assertNull(shadow.getNextStartedActivity());
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void receivedErrorSwapsInTheOfflinePanelUntilAPageStartsAndRetryRestarts() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An error on a non-main-frame request, here an image on the page, is ignored: no toast,
        // and the page stays online.
        client.onReceivedError(webView, request(false), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(offline(activity));

        // A main-frame error shows the text for that error code and swaps in the offline panel.
        client.onReceivedError(webView, request(true), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals("Server or proxy hostname lookup failed", ShadowToast.getTextOfLatestToast());
        assertTrue(offline(activity));

        // Any page start restores the WebView, which clears the offline state until the next
        // main-frame error.
        client.onPageStarted(webView, START, null);
        assertFalse(offline(activity));

        client.onReceivedError(webView, request(true), error(WebViewClient.ERROR_TIMEOUT));
        // Retry hides the panel, finishes this activity and starts a fresh MainActivity instead of
        // reloading in place.
        activity.findViewById(R.id.rety_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.relative_network).getVisibility());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handleErrorShowsTheMessageAndOnlyNetworkErrorsGoOffline() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        for (int code : new int[]{WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT}) {
            // relative_network(true) runs before each code and once after the loop, so each
            // assertion sees only the change made by that single handleError call.
            activity.relative_network(true);
            activity.handleError(code, webView);
            assertTrue("code " + code, offline(activity));
        }
        activity.relative_network(true);

        // A bad URL shows a message but does not go offline; only the connect and timeout codes
        // above do.
        activity.handleError(WebViewClient.ERROR_BAD_URL, webView);
        assertEquals("Check entered URL..", ShadowToast.getTextOfLatestToast());
        assertFalse(offline(activity));

        // An unknown code falls through to a toast of the bare number: 12345 becomes "12345".
        activity.handleError(12345, webView);
        assertEquals("12345", ShadowToast.getTextOfLatestToast());
        assertFalse(offline(activity));
    }

    @Test
    public void connectivityReceiverReloadsOrGoesOfflineUntilDestroyed() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // With no active network, the connectivity broadcast switches the activity to the offline
        // panel.
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        idle();
        assertTrue(offline(activity));

        // Loading another page first makes the START check below meaningful: reconnecting loads
        // the start URL again rather than keeping the last page, and it also calls reload exactly
        // once.
        webView.loadUrl(START + "reports");
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        idle();
        assertFalse(offline(activity));
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Exactly one receiver is registered for the connectivity action while the activity lives,
        // and destroying the activity unregisters it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
    }

    @Test
    public void activeVpnShowsADialogThatOpensTheVpnSettings() {
        // The VPN transport is set up before start(), so the check made while the activity is
        // created already sees it.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button both dismisses the dialog and opens the system VPN settings.
        dialog.findViewById(R.id.getitBTN).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void fileChooserPicksAnImageAndAnswersThePage() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();

        // Returning true tells the WebView that the page's callback will be answered later. The
        // activity starts a chooser for result with request code 44745 and wraps an image-only
        // GET_CONTENT picker in EXTRA_INTENT.
        assertTrue(chrome.onShowFileChooser(webView, answers::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(44745, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri image = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        // An OK result with data reaches the page as a one-element array holding that URI.
        assertArrayEquals(new Uri[]{image}, answers.get(0));

        chrome.onShowFileChooser(webView, answers::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result still answers the callback, with null, so the page is never left
        // waiting: answers grows to two and the second entry is null.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void locationPromptAsksForPermissionThenGpsThenTheUser() {
        // Storage is granted, so no request from the start is still open when location is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        String origin = "https://portal.example";
        List<Boolean> answers = new ArrayList<>();

        // Without location permission, the prompt asks for both location permissions under request
        // code 1395. It shows no dialog and gives the page no answer until the result arrives, and
        // a denial answers false.
        chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1395, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(answers.isEmpty());
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(false), answers);
        answers.clear();

        chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        // The permission is now granted but GPS is off. The granted result answers the page with
        // false and shows a dialog asking to turn GPS on, whose approve button opens the location
        // source settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = activity.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wanaturnonGPS),
                ((TextView) dialog.findViewById(R.id.appCompatTexts)).getText().toString());
        assertEquals(List.of(false), answers);
        dialog.findViewById(R.id.approve).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Once the permission is held, a prompt goes straight to the dialog, and deny dismisses it
        // without starting any activity.
        dialog = prompt(chrome, origin, answers);
        dialog.findViewById(R.id.deny).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        answers.clear();

        // With GPS on, approve answers true and deny answers false, giving the list [true, false].
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dialog = prompt(chrome, origin, answers);
        dialog.findViewById(R.id.approve).performClick();
        assertFalse(dialog.isShowing());
        dialog = prompt(chrome, origin, answers);
        dialog.findViewById(R.id.deny).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void storageIsRequestedAtStartOnlyWithoutThePermission() {
        ShadowActivity.PermissionsRequest asked = shadowOf(start()).getLastRequestedPermission();
        // Without storage permission, start requests both storage permissions under code 1363.
        // Granting only the read permission is enough for a fresh activity to request nothing.
        assertEquals(1363, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    /** Answers the location permission request the way the system hands the result back. */
    private static void answer(MainActivity activity, int result) {
        // The permission request appears as the next started intent. Its result is fed back with
        // the platform's permission-result extras, giving both location permissions the same
        // result.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    private static Dialog prompt(WebChromeClient chrome, String origin, List<Boolean> answers) {
        chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow));
        // Returns the dialog only after checking that it is showing, so callers can click its
        // buttons straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static WebResourceError error(int code) {
        // Only the error code matters to the activity's handling; the description is left empty.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "";
            }
        };
    }

    /** The start page, or an image on it: what the WebView hands to onReceivedError. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Any method except getUrl returns the mainFrame flag, so isForMainFrame reports it. Only
        // getUrl and boolean methods can be called on this proxy; any other return type would fail
        // its cast. For example, request(false) gives START + "logo.png" and false.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl")
                        ? Uri.parse(mainFrame ? START : START + "logo.png") : mainFrame);
    }
}
