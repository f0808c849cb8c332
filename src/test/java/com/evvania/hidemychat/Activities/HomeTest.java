/*
 * Robolectric tests for Home, the two overlay services and Customise, reusing AuthTest's helpers.
 * They cover the menu links, sharing, the exit dialog, logout, the instant-chat link, the overlay
 * permission check, dragging and tapping the chat head, Customise saving and previewing settings,
 * and the forced store update. After each test noUpdate resets the static update availability,
 * because static fields keep their values between tests in one run.
 */
package com.evvania.hidemychat.Activities;

import static com.evvania.hidemychat.Activities.AuthTest.idle;
import static com.evvania.hidemychat.Activities.AuthTest.shared;
import static com.evvania.hidemychat.Activities.AuthTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvania.hidemychat.R;
import com.evvania.hidemychat.Service.ChatHeadService;
import com.evvania.hidemychat.Service.ChatHideScreen;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void noUpdate() {
        // Without this reset, a test that offers an update would make every later Home start ask
        // for it.
        AppUpdateManager.availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // For a chooser, reads the text of the wrapped send intent; for a view intent, reads its
        // data URL.
        return next.getAction().equals(Intent.ACTION_CHOOSER) ? next.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT) : next.getDataString();
    }

    static void menu(Home home, int item) {
        // The menu button opens a PopupMenu; the test calls its item listener directly with the
        // chosen item.
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void homeShowsTheUserAndOpensLinks() {
        shared().edit().putString(MainActivity.USER_NAME, "Ann Lee").putString("comp_developer", "https://dev.example")
                .putString("comp_website", "https://example.org").putString("sharetext", "Try it").commit();
        Home home = start(Home.class);
        assertEquals("Ann Lee", home.tv(R.id.name).getText().toString());
        assertEquals(home.genDate("yyyy"), home.tv(R.id.copyright).getText().toString());

        menu(home, R.id.nav_1);
        assertEquals("https://dev.example", nextUrl(home));
        menu(home, R.id.nav_2);
        assertEquals("https://example.org", nextUrl(home));
        home.findViewById(R.id.rateapp).performClick();
        assertEquals(MainActivity.PLAY_REFER_LINK, nextUrl(home));
        home.findViewById(R.id.shareapp).performClick();
        // The shared text is sharetext, a blank line, then the store link.
        assertEquals("Try it\n\n" + MainActivity.PLAY_REFER_LINK, nextUrl(home));
        home.findViewById(R.id.information).performClick();
        // The information button stores "guide" under "Content" before opening Information.
        assertEquals("guide", shared().getString("Content", null));
        assertEquals(".Activities.Information", AuthTest.next(home));
        home.findViewById(R.id.premium).performClick();
        Activity premium = start(Premium.class);
        assertEquals(".Activities.Premium", AuthTest.next(home));
        // Back on Premium goes through Finish, so the screen is finishing.
        premium.onBackPressed();
        assertTrue(premium.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());

        home = start(Home.class);
        menu(home, R.id.nav_3);
        // Logout clears the whole preferences file and returns to the splash.
        assertTrue(shared().getAll().isEmpty());
        assertEquals(".Activities.AuthSplash", AuthTest.next(home));
    }

    @Test
    public void instantChatOpensTheNumber() {
        Home home = start(Home.class);
        home.findViewById(R.id.instant).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.col1)).setText("+91");
        sheet.findViewById(R.id.wup).performClick();
        // An empty number field is refused even when a country code is filled in.
        assertEquals("Fill All Fields", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.col2)).setText("9876543210");
        sheet.findViewById(R.id.wup).performClick();
        // The plus sign is dropped and the code and number are joined: "+91" and "9876543210" give
        // 919876543210, with empty text.
        assertEquals("https://wa.me/919876543210?text=", nextUrl(home));
    }

    @Test
    public void startNeedsTheOverlayPermissionAndStopStopsBoth() {
        Home home = start(Home.class);
        home.findViewById(R.id.start).performClick();
        // Without the overlay permission, the button opens the permission settings and stays
        // "Start".
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("Start", home.tv(R.id.start).getText().toString());

        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.start).performClick();
        assertEquals("Stop", home.tv(R.id.start).getText().toString());
        assertEquals(ChatHeadService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        while (shadowOf(home).getNextStoppedService() != null) ;
        home.findViewById(R.id.start).performClick();
        assertEquals("Service Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatHeadService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        // Stop ends both the chat head and the bar, in that order.
        assertEquals(ChatHideScreen.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }

    static List<View> overlays() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE);
        // Robolectric records every view added through the window manager, so this list holds the
        // live overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The view sits at the origin, so the raw coordinates that ChatHeadService reads equal
        // these x and y values.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves 2 pixels, under the 10-pixel limit, so this counts as a tap.
        touch(view, MotionEvent.ACTION_UP, 12, 12);
    }

    @Test
    public void chatHeadShowsAndHidesTheBar() {
        shared().edit().putString(MainActivity.CHAT_NAME, "Mom").putString(MainActivity.BAR_SIZE, "150")
                .putString(MainActivity.APP_NAME, "com.whatsapp.w4b").commit();
        ServiceController<ChatHeadService> head = Robolectric.buildService(ChatHeadService.class).create();
        // Creating the service added its icon as the only overlay.
        assertEquals(1, overlays().size());
        View chatHead = overlays().get(0);
        touch(chatHead, MotionEvent.ACTION_DOWN, 10, 10);
        touch(chatHead, MotionEvent.ACTION_MOVE, 110, 60);
        touch(chatHead, MotionEvent.ACTION_UP, 110, 60);
        // A move of 100 and 50 shifts x from 0 to 100.
        assertEquals(100, ((WindowManager.LayoutParams) chatHead.getLayoutParams()).x);
        // The release is 100 pixels from the down point, so nothing was toggled.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        tap(chatHead);
        Intent bar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatHideScreen.class.getName(), bar.getComponent().getClassName());

        // Built with the intent the tap started, so creating it adds the bar as the second
        // overlay.
        ServiceController<ChatHideScreen> screen = Robolectric.buildService(ChatHideScreen.class, bar).create();
        View shown = overlays().get(1);
        assertEquals("Mom", ((TextView) shown.findViewById(R.id.chatname)).getText().toString());
        // No status is stored, so the status line is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.chatstatus).getVisibility());
        assertEquals(150, shown.getLayoutParams().height);
        // An app other than the default in the light theme gives 3A5664.
        assertEquals(0xFF3A5664, ((ColorDrawable) shown.getBackground()).getColor());

        tap(chatHead);
        // A second tap stops the bar service.
        assertEquals(ChatHideScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        screen.destroy();
        head.destroy();
        // Each service's onDestroy removes its own view.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void customiseStoresAndPreviewsEachSetting() {
        Customise customise = start(Customise.class);
        customise.edt(R.id.name).setText("Mom");
        customise.findViewById(R.id.save).performClick();
        assertEquals("Mom", customise.tv(R.id.chatname).getText().toString());
        // radio12 picks the "online" status and shows its line in the preview.
        customise.findViewById(R.id.radio12).performClick();
        assertEquals("online", shared().getString(MainActivity.CHAT_STATUS, null));
        assertEquals(View.VISIBLE, customise.findViewById(R.id.chatstatus).getVisibility());
        customise.findViewById(R.id.radio32).performClick();
        assertEquals(0xFF3A5664, ((ColorDrawable) customise.findViewById(R.id.layout).getBackground()).getColor());
        // The dark theme overrides the app colour chosen just before.
        customise.findViewById(R.id.radio22).performClick();
        assertEquals("1", shared().getString(MainActivity.APP_THEME, null));
        assertEquals(0xFF1F2C34, ((ColorDrawable) customise.findViewById(R.id.layout).getBackground()).getColor());

        customise.findViewById(R.id.plus).performClick();
        // One press adds 1 to the default 120.
        assertEquals("121", shared().getString(MainActivity.BAR_SIZE, null));
        assertEquals(121, customise.findViewById(R.id.layout).getLayoutParams().height);
        for (int i = 0; i < 100; i++) customise.findViewById(R.id.plus).performClick();
        // The height stops at 200: 121 plus 100 presses would give 221.
        assertEquals("200", customise.tv(R.id.bar_height).getText().toString());
        for (int i = 0; i < 120; i++) customise.findViewById(R.id.minus).performClick();
        // The height stops at 100: 200 minus 120 presses would give 80.
        assertEquals("100", shared().getString(MainActivity.BAR_SIZE, null));
    }

    @Test
    public void storeUpdateIsRequiredOnlyWhenOffered() {
        Home home = start(Home.class);
        // When no update is offered, nothing is started for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        AppUpdateManager.availability = UpdateAvailability.UPDATE_AVAILABLE;
        home = start(Home.class);
        Intent update = shadowOf(home).getNextStartedActivityForResult().intent;
        // Cancelling the required update shows a toast, opens the store link and finishes Home.
        shadowOf(home).receiveResult(update, Activity.RESULT_CANCELED, null);
        assertEquals("App cannot run without update", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.PLAY_REFER_LINK, nextUrl(home));
        assertTrue(home.isFinishing());
    }
}
