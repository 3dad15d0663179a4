/*
 * Reports whether the device has a connected active network, asking the ConnectivityManager from
 * the stored Context on each call.
 */
package ir.calleza.bonetpanel.splash;

import android.content.Context;
import android.net.ConnectivityManager;

public class CheckInternetConnection {
    Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    /**
     * CHECK WHTHER INTERNET CONNECTION IS AVAILABLE OR NOT
     */
    public boolean isInternetCeonnected() {
        // A null active network info short-circuits to false before isConnected is read.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //noinspection deprecation
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isConnected();

    }
}
