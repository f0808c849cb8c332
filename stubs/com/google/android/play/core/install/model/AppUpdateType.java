// Stand-in for Play Core's in-app update (not served here): the kinds of update.
package com.google.android.play.core.install.model;

public class AppUpdateType {

    /**
     * Only IMMEDIATE in this stub; Play Core also defines FLEXIBLE as 0.
     */
    public static final int IMMEDIATE = 1;
}
