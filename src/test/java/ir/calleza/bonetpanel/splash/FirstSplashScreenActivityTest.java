/*
 * Robolectric tests of the first-run onboarding screens. They cover the launcher resolving to
 * FirstSplashScreenActivity under the app Application class, and a four-page pager that swaps the
 * next button for enter and rules on its last page. Enter stores a "yes" flag under
 * "skipfirstsplash" in the "appData" preferences, so a later launch forwards to SplashActivity at
 * once. The rules screen's OK button leads to MainActivity.
 */
package ir.calleza.bonetpanel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.calleza.bonetpanel.MainActivity;
import ir.calleza.bonetpanel.R;
import ir.calleza.bonetpanel.app;
import ir.calleza.bonetpanel.rulesActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstSplashScreenActivityTest {

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when no activity was started, so tests can assert that nothing launched.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherIsTheOnboardingUnderTheAppClass() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstSplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(FirstSplashScreenActivity.class, launch).setup();
        // The running Application is the app class, and app.getContext() hands back that same
        // object.
        assertTrue(context instanceof app);
        assertSame(context, app.getContext());
    }

    @Test
    public void pagerShowsFourPagesAndTheLastOneSwapsNextForEnterAndRules() throws InterruptedException {
        FirstSplashScreenActivity activity = Robolectric.setupActivity(FirstSplashScreenActivity.class);
        ViewPager pager = activity.findViewById(R.id.myviewPage);
        View next = activity.findViewById(R.id.next);
        View enter = activity.findViewById(R.id.enter);
        View rules = activity.findViewById(R.id.rulse);
        // The expected second text for each page index, compared exactly.
        String[] secondTexts = {"پنجره به آینده", "با فور جی ایکس تجربه کنید", "پرداخت سریع و امن", "اعتماد"};
        assertEquals(4, pager.getAdapter().getCount());

        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page == 3 ? View.GONE : View.VISIBLE, next.getVisibility());
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, enter.getVisibility());
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, rules.getVisibility());
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.myviewPage + ":" + page);
            splashObject object = (splashObject) fragment.getArguments().getSerializable("object");
            View view = fragment.requireView();
            assertEquals(object.getFirstText(), ((TextView) view.findViewById(R.id.sptxt1)).getText().toString());
            assertEquals(secondTexts[page], ((TextView) view.findViewById(R.id.sptxt2)).getText().toString());
            ImageView image = view.findViewById(R.id.img);
            // The image arrives asynchronously, so the loop polls up to 100 times, 50 ms apart
            // (about 5 s in all), idling the main looper between checks.
            for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("image of page " + page, image.getDrawable());
            // Next moves the pager on by one page, and idling lets it settle before the next
            // iteration checks getCurrentItem.
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Moving back from the last page restores next and hides enter and rules, so the buttons
        // follow the current page both ways.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.GONE, rules.getVisibility());
    }

    @Test
    public void enterStoresTheSkipFlagSoLaterLaunchesGoStraightToTheSplash() {
        FirstSplashScreenActivity activity = Robolectric.setupActivity(FirstSplashScreenActivity.class);
        // On a first launch with no flag stored, nothing starts and the onboarding stays open.
        assertNull(started(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.enter).performClick();
        assertEquals("yes", activity.getSharedPreferences("appData", Context.MODE_PRIVATE)
                .getString("skipfirstsplash", null));
        assertEquals(SplashActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // Preferences written in this test persist for the next activity, so this launch forwards
        // to SplashActivity and finishes without showing the pages.
        FirstSplashScreenActivity later = Robolectric.setupActivity(FirstSplashScreenActivity.class);
        assertEquals(SplashActivity.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void rulesOpenTheRulesScreenWhoseOkOpensTheMainScreen() {
        FirstSplashScreenActivity activity = Robolectric.setupActivity(FirstSplashScreenActivity.class);
        activity.findViewById(R.id.rulse).performClick();
        assertEquals(rulesActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // The rules screen is built on its own here, because the intent started above is only
        // checked, not followed.
        rulesActivity rules = Robolectric.setupActivity(rulesActivity.class);
        rules.findViewById(R.id.okBTN).performClick();
        assertEquals(MainActivity.class.getName(), started(rules));
        assertTrue(rules.isFinishing());
    }
}
