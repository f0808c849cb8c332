/*
 * Draws a full-width bar at the top of the screen as a system overlay, made to look like a
 * messenger's chat bar. The chat name, status, target app, theme and height are read from the
 * shared preferences once, in onCreate, so later changes show only after the service is recreated.
 * ChatHeadService starts and stops this service. onDestroy removes the bar it added.
 */
package com.evvania.hidemychat.Service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvania.hidemychat.Activities.MainActivity;
import com.evvania.hidemychat.R;

/**
 * The bar that covers the messenger's chat bar, drawn at the top of the screen from the settings
 * chosen in Customise.
 */
public class ChatHideScreen extends Service {

    WindowManager windowManager;
    View bar;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences shared = getSharedPreferences(MainActivity.SHARED, MODE_PRIVATE);
        String status = shared.getString(MainActivity.CHAT_STATUS, "");
        // Only this default value gets the first light colour below; any other stored app gets the
        // second.
        String app = shared.getString(MainActivity.APP_NAME, "com.whatsapp");
        // "1" stands for the dark theme; any other value, or none, is light.
        boolean dark = shared.getString(MainActivity.APP_THEME, "0").equals("1");

        bar = LayoutInflater.from(this).inflate(R.layout.chat_bar, null);
        ((TextView) bar.findViewById(R.id.chatname)).setText(shared.getString(MainActivity.CHAT_NAME, ""));
        ((TextView) bar.findViewById(R.id.chatstatus)).setText(status);
        // With no status, only the name line shows.
        bar.findViewById(R.id.chatstatus).setVisibility(status.equals("") ? View.GONE : View.VISIBLE);
        // The same colours as Customise's preview.
        bar.setBackgroundColor(Color.parseColor(dark ? "#1f2c34" : app.equals("com.whatsapp") ? "#008069" : "#3A5664"));

        // The height in pixels comes from BAR_SIZE, default 120; a non-numeric value throws. The
        // overlay type is shared with the chat head.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Integer.parseInt(shared.getString(MainActivity.BAR_SIZE, "120")), ChatHeadService.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        // TOP with no offsets pins the bar to the top edge; FLAG_LAYOUT_IN_SCREEN lays it out
        // against the whole screen.
        params.gravity = Gravity.TOP;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(bar, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bar added in onCreate.
        windowManager.removeView(bar);
    }
}
