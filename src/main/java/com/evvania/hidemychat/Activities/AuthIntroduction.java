/*
 * Runs an intro slider with one dot indicator per page, auto-advances it every five seconds, and
 * wraps from the last page back to the first. The login button leads on to sign-in. It also stores
 * APP_INTRO as "Y", which AuthSplash checks to decide whether to play the opening animation. One
 * page-change listener repaints the dots whether the user swipes or the timer moves the pager. The
 * handler that drives the timer must be emptied in onDestroy.
 */
package com.evvania.hidemychat.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evvania.hidemychat.Adapters.Auth_IntroductionAdapter;
import com.evvania.hidemychat.R;

public class AuthIntroduction extends MainActivity {

    /**
     * Only the timer runnable advances this. Swipes and onPageSelected leave it as it was, so
     * after a swipe the timer carries on from its own last value.
     */
    int page_position = 0;
    int dots_count;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        putShared("APP_INTRO","Y");

        findViewById(R.id.login).setOnClickListener(v -> startActivityFade(AuthLogin.class));
        ViewPager viewPagerIntroduction = findViewById(R.id.slider);
        LinearLayout linearLayout = findViewById(R.id.slider_dots);
        Auth_IntroductionAdapter pagerAdapterIntroduction = new Auth_IntroductionAdapter(AuthIntroduction.this);
        viewPagerIntroduction.setAdapter(pagerAdapterIntroduction);
        // The adapter needs at least one page, because dots[0] is set as the active dot below.
        dots_count = pagerAdapterIntroduction.getCount();
        ImageView[] dots = new ImageView[dots_count];

        for (int i = 0; i < dots_count; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));

            // Each dot is 30 by 15 pixels with a 10 pixel margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 15);
            params.setMargins(10, 0, 10, 0);

            linearLayout.addView(dots[i], params);

        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));
        viewPagerIntroduction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is repainted inactive before the selected one is lit. This means no
                // previous position has to be tracked.
                for (int i = 0; i < dots_count; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

            }
        });

        handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                // The runnable reposts itself before moving the pager, so the loop keeps going
                // every 5000 ms until onDestroy removes it. With three pages the positions run 1,
                // 2, 0, 1 and so on.
                handler.postDelayed(this, 5000);

                if (page_position == dots_count - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }

                viewPagerIntroduction.setCurrentItem(page_position, true);

            }
        };

        handler.postDelayed(Update, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops the self-reposting runnable from touching the
        // pager after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
