// Stand-in for Play Core's in-app update (not served here). No update is available unless a
// test's own call sets availability; the update flow opens the store page for a result.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    public static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(availability));
    }

    /**
     * The info and type are ignored and the result is always true, unlike Play Core, which can
     * refuse a type the update does not allow.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
