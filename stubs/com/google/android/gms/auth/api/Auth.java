// Stand-in for Google sign-in of Play services, a sign-in service that is not rebuilt here: the
// sign-in intent is the system's account picker, and its answer carries the account.
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {

    /**
     * A plain string in this stub, unlike Play services, where GOOGLE_SIGN_IN_API is an Api object
     * given to addApi.
     */
    public static final Object GOOGLE_SIGN_IN_API = "GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored in this stub.
            return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        }

        // Succeeds with the account that the picker's answer names (also its "displayName" and
        // "photoUrl" extras); fails when there is none, as when the user cancelled.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (email == null)
                return new GoogleSignInResult(null);
            return new GoogleSignInResult(new GoogleSignInAccount(email, data.getStringExtra("displayName"), data.getStringExtra("photoUrl")));
        }
    }
}
