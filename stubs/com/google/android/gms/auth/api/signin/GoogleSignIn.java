// Stand-in for Google sign-in of Play services.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The context and options are ignored in this stub, unlike Play services, which builds the
        // client from them.
        return new GoogleSignInClient();
    }
}
