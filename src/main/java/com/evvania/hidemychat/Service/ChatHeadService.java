/*
 * Runs as a started, unbound service that keeps a 150-pixel icon in a system overlay window over
 * other apps. A drag moves the window by the distance from the down point. A release near that
 * point counts as a tap and starts or stops ChatHideScreen. barShown remembers what the last tap
 * did, and the overlay is removed when the service is destroyed.
 */
package com.evvania.hidemychat.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evvania.hidemychat.R;

/**
 * The floating chat head: it can be dragged over other apps, and a tap shows or hides the
 * ChatHideScreen bar.
 */
public class ChatHeadService extends Service {

    WindowManager windowManager;
    ImageView chatHead;
    boolean barShown = false;
    /**
     * Window position and raw finger position saved at ACTION_DOWN; every move is computed from
     * these rather than step by step.
     */
    int startX, startY;
    float touchX, touchY;

    static int overlayType() {
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound and is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.ic_launcher);

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(150, 150, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Starts at the top-left edge, 300 pixels down.
        params.y = 300;

        chatHead.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = params.x;
                    startY = params.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // For example, a down at raw x 10 and a move at raw x 110 give params.x = 0 +
                    // 100 = 100.
                    params.x = startX + (int) (event.getRawX() - touchX);
                    params.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(chatHead, params);
                    return true;
                // The distance is measured from the down point, so a drag that ends within 10
                // pixels of its start also toggles; a release at 12,12 after a down at 10,10 does.
                case MotionEvent.ACTION_UP:
                    // Hardly moved: a tap.
                    if (Math.abs(event.getRawX() - touchX) < 10 && Math.abs(event.getRawY() - touchY) < 10)
                        toggleBar();
                    return true;
            }
            // Other actions, such as cancel, are not consumed.
            return false;
        });
        // This needs the overlay permission, which Home checks before it starts this service.
        windowManager.addView(chatHead, params);
    }

    void toggleBar() {
        Intent bar = new Intent(this, ChatHideScreen.class);
        if (barShown)
            stopService(bar);
        else
            startService(bar);
        // Flipped after the call, so the first tap starts the bar and the second stops it.
        barShown = !barShown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the window added in onCreate so no icon outlives the service.
        windowManager.removeView(chatHead);
    }
}
