/*
 * Robolectric tests for the sign-in flow: splash routing and the hourly login cache, the brand and
 * intro screens, the password login, the Google sign-in result, sign-up checks and the terms
 * links. Both database nodes are cleared before every test. The helpers start an activity through
 * its full lifecycle, drain the main looper so database callbacks and posted work run, and read
 * the short class name of the next started activity.
 */
package com.evvania.hidemychat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evvania.hidemychat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    static final String KEY = "ann@mail,com";

    @Before
    public void clearDatabase() {
        // Setting a node to null deletes it, so no record or company value leaks from one test
        // into the next.
        MainActivity.FirebaseLogin.setValue(null);
        MainActivity.FirebaseAppHome.setValue(null);
    }

    static SharedPreferences shared() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHARED, 0);
    }

    static <T extends Activity> T start(Class<T> activity) {
        // setup() takes the activity through create, start and resume; idle() then runs callbacks
        // queued during startup.
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    static void idle() {
        // Runs only tasks that are already due; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The name is relative to the app package, for example ".Activities.Home"; null means
        // nothing was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    static void addUser(String password) {
        // A record with only these two children, so a login copies them into USER_NAME and
        // USER_PASSWORD.
        MainActivity.FirebaseLogin.child(KEY).child(MainActivity.USER_NAME).setValue("Ann Lee");
        MainActivity.FirebaseLogin.child(KEY).child(MainActivity.USER_PASSWORD).setValue(password);
    }

    static void login(AuthLogin login, String email, String password) {
        login.edt(R.id.col1).setText(email);
        login.edt(R.id.col2).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
    }

    @Test
    public void firstRunOpensTheBrandScreen() {
        // With no APP_INTRO flag stored, the splash treats the launch as a first run.
        assertEquals(".Activities.Authkms", next(start(AuthSplash.class)));
    }

    @Test
    public void laterRunsLogInAgainWithTheStoredLogin() {
        // commit() writes synchronously, so the splash sees these values when it starts.
        shared().edit().putString("APP_INTRO", "Y").putString(MainActivity.USER_EMAIL, KEY).putString(MainActivity.USER_PASSWORD, "secret1").commit();
        // With no record under KEY, the stored login cannot be checked and the splash sends the
        // user to login.
        assertEquals(".Activities.AuthLogin", next(start(AuthSplash.class)));

        addUser("other1");
        // A record whose password differs from the stored one ends the session with a toast.
        assertEquals(".Activities.AuthLogin", next(start(AuthSplash.class)));
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());

        addUser("secret1");
        // Matching passwords lead to Home, and the record is copied into the preferences.
        assertEquals(".Activities.Home", next(start(AuthSplash.class)));
        assertEquals("Ann Lee", shared().getString(MainActivity.USER_NAME, null));

        // The login is now cached for this hour: Home follows without a read.
        MainActivity.FirebaseLogin.setValue(null);
        // The database is empty now, yet nothing starts at once; Home follows only after a
        // two-second wait.
        AuthSplash splash = start(AuthSplash.class);
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(".Activities.Home", next(splash));
    }

    @Test
    public void companyRecordIsCopiedIntoSharedValues() {
        // Every child under apphome/company is copied into the preferences by its own key and
        // value.
        MainActivity.FirebaseAppHome.child(MainActivity.COMPANY).child("comp_website").setValue("https://example.org");
        MainActivity.FirebaseAppHome.child(MainActivity.COMPANY).child("terms").setValue("<b>Terms</b>");
        start(AuthSplash.class);
        assertEquals("https://example.org", shared().getString("comp_website", null));
        assertEquals("<b>Terms</b>", shared().getString("terms", null));
    }

    @Test
    public void brandScreenAndIntroductionLeadToLogin() {
        Authkms brand = start(Authkms.class);
        // The brand screen moves on by itself within four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(".Activities.AuthIntroduction", next(brand));

        // The controller is kept so the test can take the screen through destroy later.
        ActivityController<AuthIntroduction> controller = Robolectric.buildActivity(AuthIntroduction.class).setup();
        AuthIntroduction intro = controller.get();
        // Opening the introduction sets the flag that later splashes check.
        assertEquals("Y", shared().getString("APP_INTRO", null));
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.slider_dots)).getChildCount());
        // A slide every 5 s, back to the first after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds give two advances, 0 to 1 to 2.
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.slider)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // One more advance after the last slide wraps to 0.
        assertEquals(0, ((ViewPager) intro.findViewById(R.id.slider)).getCurrentItem());
        intro.findViewById(R.id.login).performClick();
        assertEquals(".Activities.AuthLogin", next(intro));
        // Once the screen is gone, the slides stop.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Still 0 after another five seconds, so no further advance ran after destroy.
        assertEquals(0, ((ViewPager) intro.findViewById(R.id.slider)).getCurrentItem());
    }

    @Test
    public void loginChecksFieldsAndRecord() {
        AuthLogin login = start(AuthLogin.class);
        // A blank email is reported with the number message.
        login(login, "", "x");
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        login(login, "ann@mail.com", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        login(login, "ann@mail.com", "secret1");
        // Well-formed input with no record under the derived key.
        assertEquals("No Account Found", ShadowToast.getTextOfLatestToast());
        addUser("secret1");
        login(login, "ann@mail.com", "wrong1");
        assertEquals("Entered Password is Incorrect", ShadowToast.getTextOfLatestToast());
        // The fsign button only shows a toast.
        login.findViewById(R.id.fsign).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        login(login, "ann@mail.com", "secret1");
        assertEquals("Welcome Back, Ann Lee", ShadowToast.getTextOfLatestToast());
        // USER_EMAIL holds the comma key, not the typed address.
        assertEquals(KEY, shared().getString(MainActivity.USER_EMAIL, null));
        // A successful login goes back to the splash, which does the routing.
        assertEquals(".Activities.AuthSplash", next(login));
    }

    static void googleSignIn(AuthLogin login, Intent answer) {
        login.findViewById(R.id.gsign).performClick();
        // The click starts an activity for a result; the test hands that result straight back to
        // it with RESULT_OK.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void googleSignInLogsInOrCompletesTheProfile() {
        AuthLogin login = start(AuthLogin.class);
        // No data in the result counts as a cancel.
        googleSignIn(login, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // The account name and the "displayName" extra are what the sign-in handler reads.
        Intent account = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.com").putExtra("displayName", "Ann Lee");
        googleSignIn(login, account);
        assertEquals("Please Complete Your Profile", ShadowToast.getTextOfLatestToast());
        // An unknown address leads to sign-up, whose fields come prefilled from the sign-in
        // answer.
        assertEquals(".Activities.AuthRegister", next(login));
        AuthRegister register = start(AuthRegister.class);
        assertEquals("ann@mail.com", register.edt(R.id.col1).getText().toString());
        assertEquals("Ann Lee", register.edt(R.id.col2).getText().toString());

        addUser("secret1");
        login = start(AuthLogin.class);
        googleSignIn(login, account);
        // A known address logs in the same way as a password login.
        assertEquals("Welcome Back, Ann Lee", ShadowToast.getTextOfLatestToast());
        assertEquals(".Activities.AuthSplash", next(login));
    }

    static void register(AuthRegister register, String email, String name, String password, String phone) {
        register.edt(R.id.col1).setText(email);
        register.edt(R.id.col2).setText(name);
        register.edt(R.id.col3).setText(password);
        register.edt(R.id.col4).setText(phone);
        register.findViewById(R.id.register).performClick();
        idle();
    }

    @Test
    public void signUpChecksFieldsAndCreatesTheRecord() {
        AuthRegister register = start(AuthRegister.class);
        // Each of these calls breaks one field in turn: email, name, password, then phone.
        register(register, "ann", "Ann Lee", "secret1", "9876543210");
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        register(register, "ann@mail.com", "Ann", "secret1", "9876543210");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        register(register, "ann@mail.com", "Ann Lee", "short", "9876543210");
        assertEquals("Please Create Password", ShadowToast.getTextOfLatestToast());
        register(register, "ann@mail.com", "Ann Lee", "secret1", "98765");
        assertEquals("Please Enter Phone Number", ShadowToast.getTextOfLatestToast());

        register(register, "ann@mail.com", "Ann Lee", "secret1", "9876543210");
        // Sign-up returns to login instead of logging in.
        assertEquals(".Activities.AuthLogin", next(register));
        // The hour is taken before the login, so the check holds unless the clock crosses an hour
        // between the two.
        String before = register.genDate("yyyyMMddHH");
        login(start(AuthLogin.class), "ann@mail.com", "secret1");
        assertEquals("9876543210", shared().getString(MainActivity.USER_PHONE, null));
        // The registration date is stored digit-swapped; swapping again restores a string whose
        // first ten characters are yyyyMMddHH.
        String registered = register.genDateEncDec(shared().getString(MainActivity.USER_REGISTERED, ""));
        assertEquals(before, registered.substring(0, 10));

        register = start(AuthRegister.class);
        register(register, "ann@mail.com", "Ann Lee", "secret1", "9876543210");
        // A second sign-up with the same address is refused because the key already exists.
        assertEquals("Account Already Exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsAndPrivacyOpenInformation() {
        shared().edit().putString("terms", "<b>Our</b> terms").putString("privacy", "Our privacy").commit();
        AuthRegister register = start(AuthRegister.class);
        // The first span in the help text opens the terms and the second opens the privacy text.
        ClickableSpan[] links = ((Spanned) register.tv(R.id.helptext).getText()).getSpans(0, 81, ClickableSpan.class);

        links[0].onClick(register.tv(R.id.helptext));
        assertEquals(".Activities.Information", next(register));
        Information information = start(Information.class);
        assertEquals("Terms & Conditions", information.tv(R.id.title).getText().toString());
        // HTML tags are rendered, so only the plain text remains.
        assertEquals("Our terms", information.tv(R.id.content).getText().toString());

        links[1].onClick(register.tv(R.id.helptext));
        assertEquals(".Activities.Information", next(register));
        assertEquals("Our privacy", start(Information.class).tv(R.id.content).getText().toString());
    }
}
