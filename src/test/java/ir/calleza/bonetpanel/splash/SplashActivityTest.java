/*
 * Robolectric tests of the timed splash screen and of the internet check. The splash shows a
 * version label, then after its delay starts MainActivity with only the clear-top flag and
 * finishes. CheckInternetConnection answers from the active network at the moment it is asked.
 */
package ir.calleza.bonetpanel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import ir.calleza.bonetpanel.MainActivity;
import ir.calleza.bonetpanel.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsTheVersionThenOpensTheMainScreenAfterThreeSeconds() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("نسخه : 1.4.15.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // At 2900 ms nothing has started. After 200 ms more (3100 ms in total), MainActivity is
        // started, so the delay lies between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Equality, not a bit test: clear-top must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void internetCheckFollowsTheActiveNetwork() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The same checker flips its answer when the active network changes, so it reads the
        // network on each call. A connected mobile network gives true, and no active network gives
        // false.
        CheckInternetConnection check = new CheckInternetConnection(RuntimeEnvironment.getApplication());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(check.isInternetCeonnected());

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(check.isInternetCeonnected());
    }
}
