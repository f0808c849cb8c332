// Stand-in for Google sign-in of Play services. It keeps no session, so signing out has nothing
// to end.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {

    /**
     * Returns void in this stub, unlike Play services, which returns a Task.
     */
    public void signOut() {
    }
}
