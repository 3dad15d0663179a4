/*
 * First-run onboarding screen: a full-screen pager of four image-and-text cards, after which the
 * user either enters the app or opens the rules screen. A "skipfirstsplash" flag in the "appData"
 * preferences decides whether the pager is shown, and once it reads "yes" the activity forwards to
 * SplashActivity. Page changes toggle the next, enter and rules buttons. Only the enter button
 * writes the flag, so leaving through the rules screen shows the pager again on the next launch.
 */
package ir.calleza.bonetpanel.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ir.calleza.bonetpanel.R;
import ir.calleza.bonetpanel.rulesActivity;

import java.util.ArrayList;

public class FirstSplashScreenActivity extends AppCompatActivity {
    ViewPager myviewPage;
    splashAdapter splashAdapter;
    ArrayList<splashObject> arrayList = new ArrayList<>();
    SharedPreferences.Editor editor;
    private SharedPreferences spreff;
    AppCompatImageView forward_splash_btn, enter, rulse;
    Animation fadeOut, fadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_first_splash_screen);
        // SplashActivity and the pager fragments open the same "appData" file, so keys written
        // here are visible to them.
        spreff = getSharedPreferences("appData", MODE_PRIVATE);
        editor = spreff.edit();

        rulse = findViewById(R.id.rulse);
        forward_splash_btn = findViewById(R.id.next);
        enter = findViewById(R.id.enter);
        myviewPage = findViewById(R.id.myviewPage);

        enter.setVisibility(View.GONE);
        rulse.setVisibility(View.GONE);


        // A missing key defaults to "no", so a fresh install shows the pager; only the exact
        // string "yes" skips it.
        if (spreff.getString("skipfirstsplash", "no").equals("yes")) {
            startActivity(new Intent(FirstSplashScreenActivity.this, SplashActivity.class));
            finish();
        }
        // The fade-in runs from transparent to opaque over 1000 ms and slows toward the end.
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // A 1000 ms start offset plus a 1000 ms duration means the fade-out begins one second
        // after it starts and completes at two seconds.
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(1000);


        // Passing false lets each set keep its own child's interpolator instead of sharing one.
        AnimationSet fInanimation = new AnimationSet(false);
        AnimationSet fOuanimation = new AnimationSet(false);
        fInanimation.addAnimation(fadeIn);
        fOuanimation.addAnimation(fadeOut);


        arrayList = splashData();
        // The adapter builds one fragment per list entry, so the pager has as many pages as
        // splashData returns.
        splashAdapter = new splashAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, arrayList);
        myviewPage.setAdapter(splashAdapter);

        myviewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth and last card, because pager positions start at 0 and
                // splashData creates four entries; adding or removing cards means changing this
                // number.
                if (position == 3) {
                    forward_splash_btn.setVisibility(View.GONE);
                    enter.setAnimation(fInanimation);
                    enter.setVisibility(View.VISIBLE);
                    rulse.setVisibility(View.VISIBLE);

                } else {
                    // Leaving the last page brings back the next button and hides the two exit
                    // buttons again.
                    forward_splash_btn.setVisibility(View.VISIBLE);
                    enter.setVisibility(View.GONE);
                    rulse.setVisibility(View.GONE);
                    enter.setAnimation(fOuanimation);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        enter.setOnClickListener(view -> {
            // commit writes synchronously, so the flag is stored before SplashActivity starts and
            // this activity finishes.
            editor.putString("skipfirstsplash","yes").commit();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
        // This path finishes the pager without setting the flag.
        rulse.setOnClickListener(v -> {
            startActivity(new Intent(this, rulesActivity.class));
            finish();
        });
        // Advances one page with a smooth scroll; ViewPager clamps an index past the end to the
        // last page, and this button is hidden there anyway.
        forward_splash_btn.setOnClickListener(view -> myviewPage.setCurrentItem(myviewPage.getCurrentItem() + 1, true));


    }

    /**
     * Builds the four cards in display order; the position values set here run 1 to 4, while pager
     * indices run 0 to 3 and the adapter passes its own index to each fragment.
     */
    private ArrayList<splashObject> splashData() {
        ArrayList<splashObject> list = new ArrayList<>();


        splashObject splashObject1 = new splashObject();
        splashObject1.setImageResId(R.drawable.bill);
        splashObject1.setFirstText("\u0641\u0640\u0640\u0640\u0640\u0648\u0631 \u062c\u0640\u06cc \u0627\u06cc\u06a9\u0640\u0640\u0640\u0640\u0640\u0633");
        splashObject1.setSecondText("پنجره به آینده");
        splashObject1.setFirstTxtColorResId(R.color.white);
        splashObject1.setSecondTxtColor(R.color.white);
        splashObject1.setPosition(1);
        list.add(splashObject1);


        splashObject splashObject2 = new splashObject();
        splashObject2.setImageResId(R.drawable.money);
        splashObject2.setFirstText("سرعت و امنیت در خرید را");
        splashObject2.setSecondText("با فور جی ایکس تجربه کنید");
        splashObject2.setFirstTxtColorResId(R.color.white);
        splashObject2.setSecondTxtColor(R.color.white);
        splashObject2.setPosition(2);
        list.add(splashObject2);

        splashObject splashObject3 = new splashObject();
        splashObject3.setImageResId(R.drawable.recipt);
        splashObject3.setFirstText("نگران پرداخت قبض ها نباش");
        splashObject3.setSecondText("پرداخت سریع و امن");
        splashObject3.setFirstTxtColorResId(R.color.white);
        splashObject3.setSecondTxtColor(R.color.white);
        splashObject3.setPosition(3);
        list.add(splashObject3);


        splashObject splashObject4 = new splashObject();
        splashObject4.setImageResId(R.drawable.sim);
        splashObject4.setFirstText("شارژ فقط یک اعتبار نیست");
        splashObject4.setSecondText("اعتماد");
        splashObject4.setFirstTxtColorResId(R.color.white);
        splashObject4.setSecondTxtColor(R.color.white);
        splashObject4.setPosition(4);
        list.add(splashObject4);


        return list;
    }
}
