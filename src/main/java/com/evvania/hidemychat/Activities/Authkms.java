/*
 * Plays an opening sequence: the title fades in straight away, then the dream, grow and together
 * views are revealed one second apart, and at four seconds AuthIntroduction opens. Each view has
 * its own Animation loaded from the same fadein resource, so starting one does not restart another
 * still running.
 */
package com.evvania.hidemychat.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvania.hidemychat.R;

public class Authkms extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authkms);

        final Animation animkmlabs = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation animdream = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation animgrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation animtogether = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

        findViewById(R.id.kmlabs).startAnimation(animkmlabs);
        // The delays are all counted from onCreate rather than chained, at 1000, 2000, 3000 and
        // 4000 ms.
        new Handler().postDelayed(() -> {
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
            findViewById(R.id.dream).startAnimation(animdream);
        }, 1000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
            findViewById(R.id.grow).startAnimation(animgrow);
        }, 2000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
            findViewById(R.id.together).startAnimation(animtogether);
        }, 3000);

        new Handler().postDelayed(() -> startActivityFade(AuthIntroduction.class), 4000);

    }
}
