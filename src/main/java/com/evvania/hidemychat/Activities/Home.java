/*
 * Home screen shown after sign-in: on creation it checks for a forced Play update, requests the
 * Play review flow, fills the user's name and picture from shared values, stops any running
 * overlay services and wires every button. The start flag is shared by start(), stop() and the
 * start button so that one button toggles the chat head service. The update flow uses request code
 * 07, which onActivityResult matches to decide whether to relaunch, send the user to the store or
 * close the app.
 */
package com.evvania.hidemychat.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.evvania.hidemychat.R;
import com.evvania.hidemychat.Service.ChatHeadService;
import com.evvania.hidemychat.Service.ChatHideScreen;

public class Home extends MainActivity
{
    /**
     * True only after start() has launched ChatHeadService; stop() clears it, so the start button
     * calls start() or stop() depending on it.
     */
    boolean start = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the tv(), imv() and findViewById() calls below, or they
        // find no views.
        setContentView(R.layout.activity_home);
        Google_InAppUpdate();
        // check for rater popup
        Google_InAppRatings();
        //Set Navigation Bar Color
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        //set name
        tv(R.id.name).setText(getShared(USER_NAME));
        //copyright year
        tv(R.id.copyright).setText(genDate("yyyy"));
        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));
        //stop the service
        stop();
        //set profile pic
        Glide.with(this)
                .load(getShared(USER_DP))
                .error(R.drawable.ic_launcher)
                .placeholder(R.drawable.ic_launcher)
                .centerCrop()
                .into(imv(R.id.dp));
        //start the menu
        findViewById(R.id.menu).setOnClickListener(v ->
        {
            // The popup is anchored to the menu view itself, so it opens next to the button that
            // was tapped.
            PopupMenu popup = new PopupMenu(getApplicationContext(), findViewById(R.id.menu));
            popup.getMenuInflater().inflate(R.menu.menu_items, popup.getMenu());
            popup.setOnMenuItemClickListener(item ->
            {
                switch (item.getItemId())
                {
                    case R.id.nav_1:
                        // Link targets are read from shared values under fixed keys, not from
                        // resources.
                        gotoUrl(getApplicationContext(), getShared("comp_developer"));
                        return true;
                    case R.id.nav_2:
                        gotoUrl(getApplicationContext(), getShared("comp_website"));
                        return true;
                    case R.id.nav_3:
                        // Logout
                        removeAll();
                        // After removeAll() clears the stored values, the user is sent back to
                        // AuthSplash to sign in again.
                        startActivityFade(AuthSplash.class);
                        return true;
                    default:
                        // Unknown items are still reported as handled, so every click is consumed.
                        return true;
                }
            });
            popup.show();
        });
        //click start button
        findViewById(R.id.start).setOnClickListener(v ->
        {
            // The same button starts and stops the service; only stopping shows a toast.
            if (start)
            {
                sendToast("Service Stopped");
                stop();
            }
            else
            {
                start();
            }
        });
        //click customize settings button
        findViewById(R.id.customise).setOnClickListener(v ->
        {
            // Leaving for customisation stops both services and resets the button, so the user
            // must press Start again on return.
            stop();
            startActivityFadeNF(Customise.class);
        });
        //click information button
        findViewById(R.id.information).setOnClickListener(v ->
        {
            // Information reads these keys on creation, so they are written before it starts;
            // "Content" holds the key of the HTML text, not the text itself.
            putShared("Title", "Guide");
            putShared("Content", "guide");
            startActivityFadeNF(Information.class);
        });
        //click premium button
        findViewById(R.id.premium).setOnClickListener(v -> startActivityFadeNF(Premium.class));
        //click instant chat button
        findViewById(R.id.instant).setOnClickListener(v -> dialog_instant());
        //rate app button
        findViewById(R.id.rateapp).setOnClickListener(v -> gotoUrl(getApplicationContext(), PLAY_REFER_LINK));
        //share app button
        findViewById(R.id.shareapp).setOnClickListener(v -> shareText(getApplicationContext(), getShared("sharetext") + "\n\n" + PLAY_REFER_LINK));
    }

    // OPEN CHAT DIALOG
    public void dialog_instant()
    {
        try
        {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bottomSheetDialog.setContentView(R.layout.dialog_open_chat);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetDialog.show();

            //OPEN CHAT
            bottomSheetDialog.findViewById(R.id.wup).setOnClickListener(v ->
            {
                // Only plus signs are removed, so "+44" and "123" become "44123" in the link;
                // spaces or dashes typed by the user stay in.
                String countryCode = ((EditText) bottomSheetDialog.findViewById(R.id.col1)).getText().toString().replace("+", "");
                String number = ((EditText) bottomSheetDialog.findViewById(R.id.col2)).getText().toString();
                // The chat link opens only when empty_check returns true for both fields;
                // otherwise the sheet stays open with a toast.
                if (empty_check(new String[]{countryCode, number}))
                {
                    bottomSheetDialog.dismiss();
                    gotoUrl(getApplicationContext(), "https://wa.me/" + countryCode + number + "?text=");
                }
                else
                {
                    sendToast(getContextOfApplication(), "Fill All Fields");
                }
            });
        }
        catch (Exception e)
        {
            // Errors while building the sheet are only logged with their first stack frame; the
            // user sees nothing.
            log("VOLLEY_ERROR", "Error :LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
        }
    }

    //HERE STOP THE SERVICE
    public void stop()
    {
        tv(R.id.start).setText("Start");
        start = false;
        // Both services are stopped here, even though start() only launches ChatHeadService.
        stopService(new Intent(getApplication(), ChatHeadService.class));
        stopService(new Intent(getApplication(), ChatHideScreen.class));
    }

    //HERE START THE SERVICE
    public void start()
    {
        try
        {
            // Overlay permission is granted at runtime only from API 23; on older versions it
            // comes with the install, so the else branch starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (!Settings.canDrawOverlays(this))
                {
                    sendToast("Enable Permit Drawing Over Other Apps for " + getString(R.string.app_name));
                    // Opens this app's overlay settings page; start stays false, so after granting
                    // the user has to press Start again.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else
                {
                    start = true;
                    tv(R.id.start).setText("Stop");
                    startService(new Intent(getApplication(), ChatHeadService.class));
                }
            }
            else
            {
                start = true;
                tv(R.id.start).setText("Stop");
                startService(new Intent(getApplication(), ChatHeadService.class));
            }
        }
        catch (Exception e)
        {
            // A failure to start is reported as a toast with the exception message, and the flag
            // stays false.
            sendToast(e.getMessage());
        }
    }

    // Google In-App Update
    void Google_InAppUpdate()
    {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update check runs asynchronously; nothing happens if it fails or no update is found.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo ->
        {
            try
            {
                //update available and immediate update allowed
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                {
                    // Request code 07 is how onActivityResult recognises the result of this update
                    // flow.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 07);
                }
                //resume an update already in progress
                else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                {
                    // An immediate update already under way is resumed with the same request code,
                    // so the user cannot skip it by reopening the app.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 07);
                }
            }
            catch (Exception ignored)
            {
            }
        });
    }

    // Google In-App Ratings
    void Google_InAppRatings()
    {
        // A review flow is requested on every creation of this screen; Play decides whether a
        // dialog is actually shown.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(Home.this, reviewInfo);
                flow.addOnCompleteListener(task2 ->
                {
                });
            }
        });
    }

    //-------------------Override Function------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three result branches below ends every activity in the task.
        if (requestCode == 07)
        {
            if (resultCode == RESULT_CANCELED)
            {
                sendToast("App cannot run without update");
                gotoUrl(getApplicationContext(), PLAY_REFER_LINK);
                finishAffinity();
            }
            else if (resultCode == RESULT_OK)
            {
                // A finished update clears the task and restarts from AuthSplash.
                sendToast("App cannot run without update");
                finishAffinity();
                startActivityFade(AuthSplash.class);
            }
            else
            {
                // Any other result, such as a failed update, is handled like a cancel.
                sendToast("App cannot run without update");
                gotoUrl(getApplicationContext(), PLAY_REFER_LINK);
                finishAffinity();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not leave directly; it asks for confirmation first.
        alert_quit();
    }


    //-----------------------Custom Function -------------------------------

    //EXIT APP DIALOG
    void alert_quit()
    {
        // Yes closes every activity in the task; No, or tapping outside, only dismisses the
        // dialog.
        new MaterialAlertDialogBuilder(this, R.style.CurvedAlertDialog)
                .setTitle("Exit")
                .setMessage("Do you want to exit the application ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> finishAffinity())
                .setNegativeButton("No", (dialog, id) ->
                {
                })
                .show();
    }

}
