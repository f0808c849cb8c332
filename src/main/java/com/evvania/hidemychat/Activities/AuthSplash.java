/*
 * Routes the app at launch. On first run it plays the Authkms animation. Otherwise it re-checks
 * the stored credentials unless LOGIN_CACHE equals the current hour stamp (yyyyMMddHH), in which
 * case it opens Home after two seconds. Separately, at most once per hour stamp, it copies every
 * COMPANY child under FirebaseAppHome into shared storage.
 */
package com.evvania.hidemychat.Activities;

import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.hidemychat.R;

public class AuthSplash extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);

        if(!(getShared("APP_INTRO").equals("Y"))){
            startActivityFade(Authkms.class);
        }
        else{
            // An empty cache, or one from any earlier hour, fails the comparison and forces an
            // online check.
            if(!(getShared("LOGIN_CACHE").equals(genDate("yyyyMMddHH"))))
                firebase_login(getShared(USER_EMAIL),getShared(USER_PASSWORD));
            else
                new Handler().postDelayed(() -> startActivityFade(Home.class),2000);
        }

        // This runs whichever branch was taken above, so the company data can refresh even during
        // the intro.
        if(!(getShared("SPLASH_CACHE").equals(genDate("yyyyMMddHH"))))
            firebase_company();
    }

    void firebase_login(String email, String password){
        FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild(USER_PASSWORD)) {

                    // If the stored password no longer matches the account, the session is treated
                    // as expired and the user is sent back to sign in.
                    if (((dataSnapshot.child(USER_PASSWORD).getValue().toString()).equals(password))) {
                        Manage_Snapshot(dataSnapshot);
                        startActivityFade(Home.class);
                    }
                    else{
                        sendToast("Session Expired");
                        startActivityFade(AuthLogin.class);
                    }
                }
                else{
                    startActivityFade(AuthLogin.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
                startActivityFade(AuthLogin.class);
            }
        });
    }

    void firebase_company(){
        FirebaseAppHome.child(COMPANY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child key becomes a shared-storage key holding its value as a string. The
                // stamp is written only after a successful read, so a failed or cancelled read
                // tries again on the next launch.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    putShared(child.getKey(), child.getValue().toString());
                }
                putShared("SPLASH_CACHE", genDate("yyyyMMddHH"));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

}
