package com.evvania.hidemychat.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Test
    public void firstRunOpensTheBrandScreen() {
        AuthSplash splash = Robolectric.setupActivity(AuthSplash.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Authkms.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
