/*
 * Registers an account after checking four fields. It creates a user node in FirebaseLogin under
 * the email with dots replaced by commas, unless that node already has a password. Email and name
 * are prefilled from the Google temp values AuthLogin stores, so a Google user only has to add a
 * password and a phone. The consent sentence carries two clickable spans; each saves a title and
 * content key in shared storage and opens Information to show them. Back always returns to
 * AuthLogin.
 */
package com.evvania.hidemychat.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.hidemychat.R;

public class AuthRegister extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authregister);

        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

        SpannableString ss = new SpannableString("By Signing Up, You are hereby agreed to our Terms & Condtions and Privacy Policy.");
        // This span stores "Title" and "Content" before opening Information; the same two keys are
        // written by the privacy span below.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                putShared("Title","Terms & Conditions");
                putShared("Content","terms");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is dropped, but the span still takes the default link colour and
                // stays clickable.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                putShared("Title","Privacy Policy");
                putShared("Content","privacy");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The offsets are character positions in the sentence above: 44 to 61 covers "Terms &
        // Condtions" and 66 to 80 covers "Privacy Policy". Any edit to the sentence means
        // recounting them.
        ss.setSpan(termsSpan, 44, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, 66, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv(R.id.helptext).setText(ss);
        // LinkMovementMethod is what sends taps to the ClickableSpans. The transparent highlight
        // hides the colour flash a tap would otherwise show.
        tv(R.id.helptext).setMovementMethod(LinkMovementMethod.getInstance());
        tv(R.id.helptext).setHighlightColor(Color.TRANSPARENT);

        edt(R.id.col1).setText(getShared(GOOGLE_TEMP_EMAIL));
        edt(R.id.col2).setText(getShared(GOOGLE_TEMP_NAME));

        findViewById(R.id.nav_signin).setOnClickListener(v -> startActivityFade(AuthLogin.class));

        findViewById(R.id.register).setOnClickListener(v -> {

            // The checks run in order and stop at the first failure, which also takes focus. Email
            // needs an '@', name at least 5 characters, password at least 6, and phone exactly 10
            // characters.
            if (!(edt(R.id.col1).getText().toString().contains("@"))) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Email");
                return;
            }

            if (edt(R.id.col2).getText().toString().length() < 5) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Name");
                return;
            }

            if (edt(R.id.col3).getText().toString().length() < 6) {
                edt(R.id.col3).requestFocus();
                sendToast("Please Create Password");
                return;
            }

            if (edt(R.id.col4).getText().toString().length() != 10) {
                edt(R.id.col4).requestFocus();
                sendToast("Please Enter Phone Number");
                return;
            }

            // The button stays disabled while the lookup runs. It is re-enabled in the
            // already-exists and cancelled branches; on success the screen moves on instead.
            findViewById(R.id.register).setEnabled(false);
            tv(R.id.register).setText("Please wait...");

            final String email = edt(R.id.col1).getText().toString().replace(".", ",");

            FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An existing USER_PASSWORD child is the same test AuthLogin uses to treat the
                    // account as registered.
                    if (dataSnapshot.hasChild(USER_PASSWORD)) {

                        findViewById(R.id.register).setEnabled(true);
                        tv(R.id.register).setText("Signup");

                        sendToast("Account Already Exist");

                    } else {

                        // The four children are written as separate setValue calls. The
                        // registration time is formatted as yyyyMMddHHmmss and passed through
                        // genDateEncDec before it is stored.
                        FirebaseLogin.child(email).child(USER_NAME).setValue(edt(R.id.col2).getText().toString());
                        FirebaseLogin.child(email).child(USER_PHONE).setValue(edt(R.id.col4).getText().toString());
                        FirebaseLogin.child(email).child(USER_PASSWORD).setValue(edt(R.id.col3).getText().toString());
                        FirebaseLogin.child(email).child(USER_REGISTERED).setValue(genDateEncDec(genDate("yyyyMMddHHmmss")));

                        sendToast("Registration Complete");
                        // The user is sent to sign in rather than being logged in here.
                        startActivityFade(AuthLogin.class);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    sendToast(databaseError.getMessage());
                    findViewById(R.id.register).setEnabled(true);
                    tv(R.id.register).setText("Signup");

                }
            });
        });

    }

    @Override
    public void onBackPressed() {
        startActivityFade(AuthLogin.class);
    }

}
