/*
 * Timed splash screen: it shows the app's version name and, three seconds after creation, opens
 * MainActivity and finishes itself. The countdown starts in onCreate and is cancelled in
 * onDestroy.
 */
package ir.calleza.bonetpanel.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import ir.calleza.bonetpanel.MainActivity;
import ir.calleza.bonetpanel.R;

public class SplashActivity extends AppCompatActivity {
    CountDownTimer downTimer;
    private boolean goToMain = true;
    private SharedPreferences spreff;
    SharedPreferences.Editor editor;
    AppCompatTextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        version = findViewById(R.id.version);
        // Runs 3000 ms in total with a 1000 ms tick; onTick is empty, so only onFinish has an
        // effect.
        downTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long tickTime) {
            }

            @Override
            public void onFinish() {

                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the
                // activities above it are closed rather than a new one being stacked on them.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();

            }
        };

        downTimer.start();
        spreff = getSharedPreferences("appData", MODE_PRIVATE);
        editor = spreff.edit();
        try {
            // Reads the installed package's versionName; flags 0 asks for no extra package
            // details.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            this.version = findViewById(R.id.version);
            this.version.setText("نسخه : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is only logged and the label keeps the text
            // from its layout.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the splash early stops the timer, so it neither opens MainActivity nor keeps
        // this activity.
        downTimer.cancel();
    }
}
