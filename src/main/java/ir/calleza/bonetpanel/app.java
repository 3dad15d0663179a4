/*
 * Keeps the application context in a static field, set when the application is created, so code
 * without a Context can get it from getContext.
 */
package ir.calleza.bonetpanel;

import android.app.Application;
import android.content.Context;

public class app extends Application {

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        app.context = getApplicationContext();
    }

    public app() {
    }

    public app(Context context){
        this.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
