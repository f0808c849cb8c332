/*
 * Base class for every screen: it names the keys of one private preferences file, opens two
 * database nodes, and gives screens shared helpers for storage, views, toasts, navigation and
 * dates. Every stored value is a string, so integer reads parse the stored text. Manage_Snapshot
 * copies a user record from the database into the preferences file and stamps the current hour as
 * the login cache. genDate produces that stamp, and genDateEncDec turns dates into a digit-swapped
 * form and back. The navigation helpers pair each start or finish with a fade transition.
 */
package com.evvania.hidemychat.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of every activity: the keys of the shared values and of the user's record, the two
 * database references, and the helpers the screens share.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Name of the single preferences file that every screen and both overlay services read and
     * write.
     */
    public static final String SHARED = "hidemychat";

    public static final String USER_EMAIL = "email";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "phone";
    public static final String USER_PASSWORD = "password";
    public static final String USER_REGISTERED = "registered";
    public static final String USER_DP = "dp";
    public static final String GOOGLE_TEMP_EMAIL = "google_temp_email";
    public static final String GOOGLE_TEMP_NAME = "google_temp_name";
    public static final String COMPANY = "company";

    public static final String CHAT_NAME = "chat_name";
    public static final String CHAT_STATUS = "chat_status";
    public static final String APP_THEME = "app_theme";
    public static final String APP_NAME = "app_name";
    public static final String BAR_SIZE = "bar_size";

    public static final String PLAY_REFER_LINK = "https://play.google.com/store/apps/details?id=com.evvania.hidemychat";

    /**
     * Both references are static and created when the class loads, so every screen and the tests
     * share the same two nodes; user records sit under "users" by record key.
     */
    static final DatabaseReference FirebaseLogin = FirebaseDatabase.getInstance().getReference("users");
    static final DatabaseReference FirebaseAppHome = FirebaseDatabase.getInstance().getReference("apphome");

    //-----------------------Shared values-------------------------------

    String getShared(String key) {
        // A missing key gives "" rather than null, so callers can compare or trim without a null
        // check.
        return getShared(key, "");
    }

    String getShared(String key, String def) {
        return getSharedPreferences(SHARED, MODE_PRIVATE).getString(key, def);
    }

    int getSharedInt(String key) {
        // A missing key parses from "0" to 0.
        return getSharedInt(key, "0");
    }

    int getSharedInt(String key, String def) {
        // A key that is present but holds "" or non-numeric text makes parseInt throw
        // NumberFormatException; the default only covers a missing key.
        return Integer.parseInt(getShared(key, def));
    }

    void putShared(String key, String value) {
        // apply() writes to disk in the background, but a later read in the same process already
        // sees the new value.
        getSharedPreferences(SHARED, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    void removeAll() {
        // Wipes every key at once, including the login, the intro flag and the overlay settings,
        // so the next launch starts as a first run.
        getSharedPreferences(SHARED, MODE_PRIVATE).edit().clear().apply();
    }

    // Stores each child of the user's record under its own key, the record's key as the email
    // and this hour as the login cache.
    void Manage_Snapshot(DataSnapshot dataSnapshot) {
        // Each child key becomes a preference key as it stands, so children named name or password
        // overwrite USER_NAME and USER_PASSWORD.
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            putShared(child.getKey(), child.getValue().toString());
        }
        // This runs after the loop, so the record key wins over any child that is also named
        // "email"; USER_EMAIL therefore holds the record key, not the typed address.
        putShared(USER_EMAIL, dataSnapshot.getKey());
        // Ten digits at hour precision; a check against this value lets a later launch within the
        // same hour skip the database read.
        putShared("LOGIN_CACHE", genDate("yyyyMMddHH"));
    }

    //-----------------------Views-------------------------------

    TextView tv(int id) {
        return findViewById(id);
    }

    EditText edt(int id) {
        return findViewById(id);
    }

    ImageView imv(int id) {
        return findViewById(id);
    }

    Context getContextOfApplication() {
        return getApplicationContext();
    }

    void sendToast(String message) {
        sendToast(this, message);
    }

    void sendToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // True when no value is empty.
    boolean empty_check(String[] values) {
        // Stops at the first blank value. Whitespace-only text counts as blank, an empty array
        // gives true, and a null element throws.
        for (String value : values) {
            if (value.trim().isEmpty())
                return false;
        }
        return true;
    }

    void log(String tag, String message) {
        Log.d(tag, message);
    }

    //-----------------------Navigation-------------------------------

    void startActivityFade(Class<?> activity) {
        startActivityFadeNF(activity);
        // Finishing after the start removes this screen from the back stack, so Back does not
        // return to it.
        finish();
    }

    // Starts the activity without finishing this one.
    void startActivityFadeNF(Class<?> activity) {
        startActivity(new Intent(this, activity));
        // The transition has to be set right after startActivity to apply to this change of
        // screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void Finish() {
        finish();
        // Placed after finish() so the closing screen fades instead of using the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void gotoUrl(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void shareText(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null title gives the system chooser its default heading; the flag serves the same
        // purpose as in gotoUrl.
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //-----------------------Dates-------------------------------

    String genDate(String format) {
        // Locale.US keeps the digits ASCII, which genDateEncDec relies on to recognise them.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    // Swaps each digit d for 9 - d, so a second call gives the date back.
    String genDateEncDec(String date) {
        StringBuilder result = new StringBuilder();
        for (char c : date.toCharArray()) {
            // Each digit maps to '9' - c + '0', for example "0159" becomes "9840" and back;
            // separators and letters pass through unchanged.
            result.append(Character.isDigit(c) ? (char) ('9' - c + '0') : c);
        }
        return result.toString();
    }
}
